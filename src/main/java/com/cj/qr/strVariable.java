/*
 * Declares a String scripting variable, named by the tag's id attribute, when that attribute is
 * present.
 */
package com.cj.qr;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class strVariable extends TagExtraInfo {

	public VariableInfo[] getVariableInfo(TagData data) {
		String id = data.getAttributeString("id");
		if (id == null) {
			return null;
		}
		// true declares a new variable; AT_END makes it usable only after the end tag.
		return new VariableInfo[] { new VariableInfo(id, "java.lang.String", true, VariableInfo.AT_END) };
	}

}
