<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attClassAction_edit.action">
    <label>Type (0 same day, 1 two days, 2 two persons) <input name="entity.adjustType" value="<s:property value='entity.adjustType'/>"/></label><br/>
    <label>Person number <input name="entity.adjustPersonPin" value="<s:property value='entity.adjustPersonPin'/>"/></label><br/>
    <label>Name <input name="entity.adjustPersonName" value="<s:property value='entity.adjustPersonName'/>"/></label><br/>
    <label>Department <input name="entity.adjustDeptName" value="<s:property value='entity.adjustDeptName'/>"/></label><br/>
    <label>Date <input name="entity.adjustDate" value="<s:date name='entity.adjustDate' format='yyyy-MM-dd'/>"/></label><br/>
    <label>Shift (id, type 0) <input name="entity.swapShift.id" value="<s:property value='entity.swapShift.id'/>"/></label><br/>
    <label>Swap date (types 1, 2) <input name="entity.swapDate" value="<s:date name='entity.swapDate' format='yyyy-MM-dd'/>"/></label><br/>
    <label>Swap person number (type 2) <input name="entity.swapPersonPin" value="<s:property value='entity.swapPersonPin'/>"/></label><br/>
    <label>Swap person name (type 2) <input name="entity.swapPersonName" value="<s:property value='entity.swapPersonName'/>"/></label><br/>
    <label>Remark <input name="entity.remark" value="<s:property value='entity.remark'/>"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
