<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="<s:url value='/attHolidayAction_edit.action'/>">
    <input type="hidden" name="entity.id" value="<s:property value='entity.id'/>"/>
    <label>No. <input name="entity.holidayNo" value="<s:property value='entity.holidayNo'/>"/></label>
    <label>Name <input name="entity.holidayName" value="<s:property value='entity.holidayName'/>"/></label>
    <label>Start <input type="datetime-local" name="entity.startDatetime"
                        value="<s:date name='entity.startDatetime' format="yyyy-MM-dd'T'HH:mm"/>"/></label>
    <label>End <input type="datetime-local" name="entity.endDatetime"
                      value="<s:date name='entity.endDatetime' format="yyyy-MM-dd'T'HH:mm"/>"/></label>
    <button type="submit">Save</button>
</form>
</body>
</html>
