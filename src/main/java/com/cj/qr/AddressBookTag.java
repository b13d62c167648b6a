package com.cj.qr;

import java.net.URLEncoder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class AddressBookTag extends BodyTagSupport {
	// Class that creates a QR-Code for an address.
	// The address data is built into a MECARD string and passed to the google chart api,
	// which returns the QR-Code image.
	PageContext pageContext;
	private String name = null;
	private String phone = null;
	private String address = null;
	private String url = null;
	private String email = null;
	private String size = "200";
	private String id = null;
	private String sBody;

	public void setId(String newid) {
		id = newid;
	}

	public String getId() {
		return id;
	}

	public void setSize(String newsize) {
		size = newsize;
	}

	public String getSize() {
		return size;
	}

	public void setName(String newname) {
		name = newname;
	}

	public String getName() {
		return name;
	}

	public void setPhone(String newphone) {
		phone = newphone;
	}

	public String getPhone() {
		return phone;
	}

	public void setAddress(String newaddress) {
		address = newaddress;
	}

	public String getAddress() {
		return address;
	}

	public void setUrl(String newurl) {
		url = newurl;
	}

	public String getUrl() {
		return url;
	}

	public void setEmail(String newemail) {
		email = newemail;
	}

	public String getEmail() {
		return email;
	}

	public void setPageContext(PageContext page) {
		pageContext = page;
	}

	public PageContext getPageContext() {
		return this.pageContext;
	}

	// Grab the body content of the tag.
	public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();
		if (body != null) {
			// get the value of the body
			sBody = body.getString();
			body.clearBody(); // clear for the next evaluation
		}
		else {
			sBody = ""; // no body to save
		}
		return SKIP_BODY; // nothing more to do
	}

	public int doEndTag() throws JspException {
		// container for the qr-code data
		StringBuffer data = new StringBuffer("");
		// Build the qr-code data string.
		int i = name.indexOf(" ");
		if (i > 0) {
			// "First Last" becomes "Last,First"
			name = name.substring(i + 1) + "," + name.substring(0, i);
		}
		data.append("MECARD:N:" + encodeURIComponent(name) + ";");
		// Each field is URL-encoded, so reserved characters reach the chart api unchanged.
		if (address != null) {
			data.append("ADR:" + encodeURIComponent(address) + ";");
		}
		if (phone != null) {
			data.append("TEL:" + encodeURIComponent(phone) + ";");
		}
		if (email != null) {
			data.append("EMAIL:" + encodeURIComponent(email) + ";");
		}
		if (url != null) {
			if (url.indexOf("http://") == 0) {
				url = url.substring(7);
			}
			data.append("URL:" + encodeURIComponent(url) + ";");
		}
		// This second ';' ends the MECARD record, so the data always ends with ";;".
		data.append(";");

		// create the chart url
		String chartUrl = "http://chart.apis.google.com/chart?cht=qr&chs=" + size + "x" + size;
		chartUrl = chartUrl + "&chl=" + data.toString();

		// set the html in position
		if (id != null) {
			this.pageContext.setAttribute(id, chartUrl, PageContext.PAGE_SCOPE);
		}
		else {
			// Both values sit inside single-quoted attributes, so quotes and angle brackets are
			// escaped.
			String imageHTML = "<img src='" + escapeAttribute(chartUrl) + "' alt='Address of " + escapeAttribute(name)
					+ "'" + " border='0' />";
			try {
				this.pageContext.getOut().write(imageHTML);
			}
			catch (Exception e) {
				throw new JspException("AddressBook: could not output data");
			}
		}

		// Attributes are reset to their defaults after each use, since the container may reuse
		// this tag instance.
		dropData();
		return EVAL_PAGE;
	}

	private String encodeURIComponent(String input) {
		try {
			return URLEncoder.encode(input, "UTF-8");
		}
		catch (Exception ex) {
			// If encoding fails, the raw input is used.
			return input;
		}
	}

	// Escape a value for use inside a quoted html attribute.
	private String escapeAttribute(String input) {
		if (input == null) {
			return input;
		}
		return input.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&#39;").replace("\"", "&quot;");
	}

	public void release() {
		dropData();
	}

	private void dropData() {
		name = null;
		phone = null;
		address = null;
		url = null;
		email = null;
		size = "200";
		id = null;
		this.sBody = null;
	}
}
