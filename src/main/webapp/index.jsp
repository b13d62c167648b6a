<%@ taglib uri="/WEB-INF/qr.tld" prefix="qr" %>
<html><body>
<qr:addressBook name="Ada Lovelace" phone="+44 20 7946 0000" address="1 Main St, Springfield"
	email="ada@example.org" url="http://example.org" size="150"/>
<qr:addressBook id="card" name="Alan Turing" url="http://example.org"/>
<p><%= card %></p>
</body></html>
