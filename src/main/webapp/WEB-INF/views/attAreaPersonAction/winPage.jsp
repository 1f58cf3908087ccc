<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<form method="post" action="attAreaPersonAction_addPersForArea.action">
    <input type="hidden" name="id" value="${areaId}"/>
    <input type="hidden" name="filterPersonIds" value="${filterPersonIds}"/>
    <label>Persons (ids) <input name="personIds"/></label><br/>
    <label>or departments (ids) <input name="deptIds"/></label><br/>
    <button type="submit">Add</button>
</form>
</body>
</html>
