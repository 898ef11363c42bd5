/*
 * Describes one form field by name, id, type, label and content, with a checkNull flag. Children
 * lists the field's options, each an id paired with a name.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.List;

public class Process {

	public String name;
	public int id;
	public int type;
	public int checkNull;
	public String contentStr;
	public int sizeCount;
	public String choiseId;
	public List<Children> children;
	public int labelId;
	public String typeStr;
	public int controlId;

	public static class Children {
		public String chilName;
		public int chilId;
	}
}
