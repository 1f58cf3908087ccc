<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attSignAction_edit.action">
    <label>Persons (ids) <input name="personIds" value="<s:property value='entity.personId'/>"/></label><br/>
    <label>or departments (ids) <input name="deptIds"/></label><br/>
    <label>Punch time <input name="entity.signDatetime" value="<s:date name='entity.signDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label><br/>
    <label>Remark <input name="entity.remark" value="<s:property value='entity.remark'/>"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
