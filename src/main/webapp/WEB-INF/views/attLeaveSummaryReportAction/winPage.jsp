<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attLeaveSummaryReportAction_getLeaveList.action">
    <label>Personnel ID <input name="pin" value="<s:property value='#parameters.pin'/>"/></label><br/>
    <label>Leave type (id) <input name="leaveTypeId" value="<s:property value='#parameters.leaveTypeId'/>"/></label><br/>
    <label>Start <input name="startDate" value="<s:property value='#parameters.startDate'/>"/></label><br/>
    <label>End <input name="endDate" value="<s:property value='#parameters.endDate'/>"/></label><br/>
    <button type="submit">Show</button>
</form>
<table>
    <tr><th>Personnel ID</th><th>Name</th><th>Leave type</th><th>Start</th><th>End</th><th>Length</th><th>Remark</th></tr>
    <s:iterator value="#request.leaveTempList">
    <tr><td><s:property value="personPin"/></td><td><s:property value="personName"/></td>
        <td><s:property value="attLeaveType.leaveTypeName"/></td>
        <td><s:date name="startDatetime" format="yyyy-MM-dd HH:mm:ss"/></td>
        <td><s:date name="endDatetime" format="yyyy-MM-dd HH:mm:ss"/></td>
        <td><s:property value="leaveLong"/></td><td><s:property value="remark"/></td></tr>
    </s:iterator>
</table>
</body>
</html>
