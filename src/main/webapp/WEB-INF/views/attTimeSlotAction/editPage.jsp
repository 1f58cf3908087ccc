<%@ page contentType="text/html;charset=UTF-8" import="com.opensymphony.xwork2.ActionContext" %>
<html>
<body>
<p>Shortest/longest minutes (rule 3/4): ${baseRuleShortestMinutes} / ${baseRuleLongestMinutes};
    count overtime: ${baseRuleCountOvertime}; shift type: ${shiftType}</p>
<form method="post" action="attTimeSlotAction_edit.action">
<% for (String f : new String[]{"id", "periodType", "periodNo", "periodName", "startSignInTime", "toWorkTime",
        "endSignInTime", "allowLateMinutes", "isMustSignIn", "startSignOffTime", "offWorkTime", "endSignOffTime",
        "allowLeaveEarlyMinutes", "isMustSignOff", "workingHours", "isSegmentDeduction", "interSegmentDeduction",
        "startSegmentTime", "endSegmentTime", "markWorkingDays", "isDelayCountOvertime", "startOvertime",
        "isCountOvertime"}) {
    String v = ActionContext.getContext().getValueStack().findString("entity." + f); %>
    <label><%= f %> <input name="entity.<%= f %>" value="<%= v == null ? "" : v %>"/></label><br/>
<% } %>
    <button type="submit">Save</button>
</form>
</body>
</html>
