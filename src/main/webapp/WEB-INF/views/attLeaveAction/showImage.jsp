<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<body>
<img alt="leave image" src="data:image/jpeg;base64,${leaveImage}"/>
</body>
</html>
