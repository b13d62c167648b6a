<%@ taglib uri="/WEB-INF/qr.tld" prefix="qr" %><qr:addressBook url="x.org"/>
