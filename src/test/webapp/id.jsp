<%@ taglib uri="/WEB-INF/qr.tld" prefix="qr" %>[<qr:addressBook id="v" name="Ada" url="x.org"/>][<%= v %>]
