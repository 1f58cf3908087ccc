<%@ page contentType="text/html;charset=UTF-8" import="com.opensymphony.xwork2.ActionContext" %>
<html>
<body>
<form method="post" action="attAutoExportAction_edit.action">
<% for (String f : new String[]{"id", "reportType", "fileType", "fileName", "fileDateFormat", "fileTimeFormat",
        "fileContentFormat", "timeSendFrequency", "timeSendInterval", "emailType", "emailRecipients", "emailSubject",
        "emailContent"}) {
    String v = ActionContext.getContext().getValueStack().findString("entity." + f); %>
    <label><%= f %> <input name="entity.<%= f %>" value="<%= v == null ? "" : v %>"/></label><br/>
<% } %>
    <label>Department id <input name="deptId"/></label><br/>
    <label>Area id <input name="areaId"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
