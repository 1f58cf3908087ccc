<%@ page contentType="text/html;charset=UTF-8" import="com.opensymphony.xwork2.ActionContext" %>
<html>
<body>
<form method="post" action="attShiftAction_edit.action">
<% for (String f : new String[]{"id", "shiftType", "shiftNo", "shiftName", "shiftColor", "periodicUnit",
        "periodNumber", "startDate", "isShiftWithinMonth", "attendanceMode", "overtimeMode", "overtimeSign",
        "timeSlotDetailIds"}) {
    String v = ActionContext.getContext().getValueStack().findString("entity." + f); %>
    <label><%= f %> <input name="entity.<%= f %>" value="<%= v == null ? "" : v %>"/></label><br/>
<% } %>
    <label>Time slot ids <input name="timeSlotIds" value="${timeSlotIds}"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
