<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<form method="post" action="attPointAction_getAll.action">
    <input type="hidden" name="filterIds" value="${filterIds}"/>
    <button type="submit">List the other points</button>
</form>
</body>
</html>
