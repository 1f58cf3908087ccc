<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attAreaAction_edit.action">
    <input type="hidden" name="entity.id" value="<s:property value='entity.id'/>"/>
    <label>Code <input name="entity.code" value="<s:property value='entity.code'/>"/></label>
    <label>Name <input name="entity.name" value="<s:property value='entity.name'/>"/></label>
    <label>Remark <input name="entity.remark" value="<s:property value='entity.remark'/>"/></label>
    <button type="submit">Save</button>
</form>
</body>
</html>
