<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="<s:url value='/attGroupAction_edit.action'/>">
    <input type="hidden" name="entity.id" value="<s:property value='entity.id'/>"/>
    <label>Name <input name="entity.groupName" value="<s:property value='entity.groupName'/>"/></label>
    <button type="submit">Save</button>
</form>
</body>
</html>
