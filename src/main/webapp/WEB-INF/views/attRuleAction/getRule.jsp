<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attRuleAction_edit.action">
<s:iterator var="f" value='{"baseRuleOne", "baseRuleTwo", "baseRuleThree", "baseRuleFour", "lateOneBegin",
        "lateOneEnd", "lateTwoBegin", "lateTwoEnd", "lateThreeBegin", "lateThreeEnd", "leaveEarlyOneBegin",
        "leaveEarlyOneEnd", "leaveEarlyTwoBegin", "leaveEarlyTwoEnd", "leaveEarlyThreeBegin", "leaveEarlyThreeEnd",
        "exceptionHandlingTwo", "exceptionHandlingThree", "exceptionHandlingFour", "exceptionHandlingFive",
        "countConvertOne", "oneHour", "halfAnHour", "countConvertTwo", "oneDay", "halfAnDay", "oneDayLeave",
        "halfAnDayLeave", "countConvertThree", "leaveStaffOne", "otherOne", "otherTwo", "symbols", "arrive", "late",
        "leaveEarly", "absent", "noSignIn", "noSignOff", "leave", "overtime", "off", "classes", "travel", "out",
        "otherFour", "otherFive"}'>
    <label><s:property value="#f"/> <input name="<s:property value='#f'/>" value="<s:property value='#request[#f]'/>"/></label><br/>
</s:iterator>
    <button type="submit">Save</button>
</form>
</body>
</html>
