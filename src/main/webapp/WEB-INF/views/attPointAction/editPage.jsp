<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<body>
<form method="post" action="attPointAction_edit.action">
    <input type="hidden" name="entity.id" value="<s:property value='entity.id'/>"/>
    <label>Name <input name="entity.pointName" value="<s:property value='entity.pointName'/>"/></label><br/>
    <s:if test="entity.id != null">
    <label>Module <input type="hidden" name="entity.deviceModule" value="<s:property value='entity.deviceModule'/>"/><s:property value='entity.deviceModule'/></label><br/>
    </s:if><s:else>
    <label>Module <select name="entity.deviceModule">
        <s:if test="#request.accModule"><option value="0">acc</option></s:if>
        <s:if test="#request.parkModule"><option value="1">park</option></s:if>
    </select></label><br/>
    </s:else>
    <label>Device id <input name="entity.deviceId" value="<s:property value='entity.deviceId'/>"/></label><br/>
    <label>Device sn <input name="entity.deviceSn" value="<s:property value='entity.deviceSn'/>"/></label><br/>
    <label>Area id <input name="entity.areaId" value="<s:property value='entity.areaId'/>"/></label><br/>
    <button type="submit">Save</button>
</form>
</body>
</html>
