<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attAdjustAction_edit.action">
    <label>Persons (ids) <input name="personIds" value="<s:property value='entity.personId'/>"/></label><br/>
    <label>or departments (ids) <input name="deptIds"/></label><br/>
    <label>Date <input name="entity.adjustDate" value="<s:date name='entity.adjustDate' format='yyyy-MM-dd'/>"/></label><br/>
    <label>Type (0 rest day, 1 working day) <input name="entity.adjustType" value="<s:property value='entity.adjustType'/>"/></label><br/>
    <label>Shift (id) <input name="attShift.id" value="<s:property value='entity.attShift.id'/>"/></label><br/>
    <label>Remark <input name="entity.remark" value="<s:property value='entity.remark'/>"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
