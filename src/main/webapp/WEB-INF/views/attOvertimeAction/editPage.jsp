<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attOvertimeAction_edit.action">
    <label>Persons (ids) <input name="personIds" value="<s:property value='entity.personId'/>"/></label><br/>
    <label>or departments (ids) <input name="deptIds"/></label><br/>
    <label>Start <input name="entity.startDatetime" value="<s:date name='entity.startDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label><br/>
    <label>End <input name="entity.endDatetime" value="<s:date name='entity.endDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label><br/>
    <label>Overtime sign (0 normal, 1 rest day, 2 holiday) <input name="entity.overtimeSign" value="<s:property value='entity.overtimeSign'/>"/></label><br/>
    <label>Remark <input name="entity.remark" value="<s:property value='entity.remark'/>"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
