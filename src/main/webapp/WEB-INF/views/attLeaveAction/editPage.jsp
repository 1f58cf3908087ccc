<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" enctype="multipart/form-data" action="attLeaveAction_edit.action">
    <label>Persons (ids) <input name="personIds" value="<s:property value='entity.personId'/>"/></label><br/>
    <label>or departments (ids) <input name="deptIds"/></label><br/>
    <label>Leave type (id) <input name="entity.attLeaveType.leaveTypeNo" value="<s:property value='entity.attLeaveType.id'/>"/></label><br/>
    <label>Start <input name="entity.startDatetime" value="<s:date name='entity.startDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label><br/>
    <label>End <input name="entity.endDatetime" value="<s:date name='entity.endDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label><br/>
    <label>Image <input type="file" name="leaveImage"/></label><br/>
    <label>Remark <input name="entity.remark" value="<s:property value='entity.remark'/>"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
