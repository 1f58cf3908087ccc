<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<form method="post" action="attRuleAction_edit.action">
<% for (String f : new String[]{"baseRuleOne", "baseRuleTwo", "baseRuleThree", "baseRuleFour", "lateOneBegin",
        "lateOneEnd", "lateTwoBegin", "lateTwoEnd", "lateThreeBegin", "lateThreeEnd", "leaveEarlyOneBegin",
        "leaveEarlyOneEnd", "leaveEarlyTwoBegin", "leaveEarlyTwoEnd", "leaveEarlyThreeBegin", "leaveEarlyThreeEnd",
        "exceptionHandlingTwo", "exceptionHandlingThree", "exceptionHandlingFour", "exceptionHandlingFive",
        "countConvertOne", "oneHour", "halfAnHour", "countConvertTwo", "oneDay", "halfAnDay", "oneDayLeave",
        "halfAnDayLeave", "countConvertThree", "leaveStaffOne", "otherOne", "otherTwo", "symbols", "arrive", "late",
        "leaveEarly", "absent", "noSignIn", "noSignOff", "leave", "overtime", "off", "classes", "travel", "out",
        "otherFour", "otherFive"}) {
    Object v = request.getAttribute(f); %>
    <label><%= f %> <input name="<%= f %>" value="<%= v == null ? "" : v %>"/></label><br/>
<% } %>
    <button type="submit">Save</button>
</form>
</body>
</html>
