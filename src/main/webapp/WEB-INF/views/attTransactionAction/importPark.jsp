<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="<s:url value='/attTransactionAction_importParkRecord.action'/>">
    <label>Start <input name="startDatetime" value="<s:date name='#request.startDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label>
    <label>End <input name="endDatetime" value="<s:date name='#request.endDatetime' format='yyyy-MM-dd HH:mm:ss'/>"/></label>
    <label>Attendance points <input name="attPointId"/></label>
    <button type="submit">Import</button>
</form>
</body>
</html>
