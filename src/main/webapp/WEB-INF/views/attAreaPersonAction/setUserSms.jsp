<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<form method="post" action="attAreaPersonAction_dataUserSms.action">
    <input type="hidden" name="ids" value="${param.ids}"/>
    <label>Start time <input name="startTime"/></label><br/>
    <label>Minutes <input name="min"/></label><br/>
    <label>Message <input name="msg"/></label><br/>
    <button type="submit">Send</button>
</form>
</body>
</html>
