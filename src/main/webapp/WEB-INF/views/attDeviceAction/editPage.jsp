<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="<s:url value='/attDeviceAction_edit.action'/>">
    <input type="hidden" name="entity.id" value="<s:property value='entity.id'/>"/>
    <label>Serial <s:property value='entity.devSn'/></label>
    <label>Name <input name="entity.devName" value="<s:property value='entity.devName'/>"/></label>
    <label>Area <input name="entity.attArea.id" value="<s:property value='entity.attArea.id'/>"/></label>
    <button type="submit">Save</button>
</form>
</body>
</html>
