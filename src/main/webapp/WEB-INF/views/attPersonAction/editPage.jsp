<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<form method="post" action="attPersonAction_edit.action">
    <input type="hidden" name="entity.id" value="${tempAttPerson.id}"/>
    <input type="hidden" name="entity.person.id" value="${tempAttPerson.person.id}"/>
    <p>Pin ${tempAttPerson.person.pin} ${tempAttPerson.person.name}</p>
    <label>Attendance <input name="entity.isAttendance" value="${tempAttPerson.isAttendance}"/></label><br/>
    <label>Device privilege <input name="entity.perDevAuth" value="${tempAttPerson.perDevAuth}"/></label><br/>
    <label>Areas (ids) <input name="selectAreas" value="${selectAreas}"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
