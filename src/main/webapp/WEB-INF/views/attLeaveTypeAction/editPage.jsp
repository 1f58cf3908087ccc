<%@ page contentType="text/html;charset=UTF-8" import="com.opensymphony.xwork2.ActionContext" %>
<html>
<body>
<form method="post" action="attLeaveTypeAction_edit.action">
<% for (String f : new String[]{"id", "leaveTypeNo", "leaveTypeName", "leaveTypeSymbol", "isDeductWorkLong"}) {
    String v = ActionContext.getContext().getValueStack().findString("entity." + f); %>
    <label><%= f %> <input name="entity.<%= f %>" value="<%= v == null ? "" : v %>"/></label><br/>
<% } %>
    <button type="submit">Save</button>
</form>
</body>
</html>
