<%@ taglib uri="/WEB-INF/qr.tld" prefix="qr" %><qr:addressBook name="O'Hara <b>" url="x.org/?a&b"/>
