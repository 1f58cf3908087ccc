<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attGroupSchAction_edit.action">
    <input type="hidden" name="entity.id" value="<s:property value='entity.id'/>"/>
    <s:if test="entity.id == null"><label>Targets (ids) <input name="groupIds"/></label><br/></s:if>
    <s:else><input type="hidden" name="entity.attGroup.id" value="<s:property value='entity.attGroup.id'/>"/></s:else>
    <label>Start date <input name="entity.startDate" value="<s:date name='entity.startDate' format='yyyy-MM-dd'/>"/></label><br/>
    <label>End date <input name="entity.endDate" value="<s:date name='entity.endDate' format='yyyy-MM-dd'/>"/></label><br/>
    <label>Schedule type <input name="entity.scheduleType" value="<s:property value='entity.scheduleType'/>"/></label><br/>
    <label>Shifts (ids) <input name="shiftIds" value="${shiftIds}"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
