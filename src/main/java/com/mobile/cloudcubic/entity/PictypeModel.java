/*
 * Keeps four independent lists of id/value pairs, for colors, styles, spaces and locals, each
 * entry an inner class with the same two String fields. Each list is built by its add method from
 * two parallel arrays and read back by a getter that returns the stored list itself, or null
 * before the matching add call.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PictypeModel implements Serializable {

	private ArrayList<color> colors;
	private ArrayList<style> styles;
	private ArrayList<space> spaces;
	private ArrayList<local> locals;

	public ArrayList<color> getcolors() {
		return colors;
	}

	/**
	 * Pairs id[i] with value[i] into a fresh list that replaces any earlier colors, so calls do
	 * not accumulate; id {"1","2"} with value {"a","b"} gives two entries, 1/a and 2/b. The id
	 * array sets the count: extra values are ignored, a shorter value array throws
	 * ArrayIndexOutOfBoundsException, and an empty id array gives an empty list.
	 */
	public void addcolors(String[] id, String[] value) {
		ArrayList<color> cls = new ArrayList();
		for (int i = 0; i < id.length; i++) {
			color cl = new color();
			cl.setid(id[i]);
			cl.setvalue(value[i]);
			cls.add(cl);
		}
		this.colors = cls;
	}

	public ArrayList<style> getstyles() {
		return styles;
	}

	/**
	 * Same pairing and replace rule as addcolors, applied to styles.
	 */
	public void addstyles(String[] id, String[] value) {
		ArrayList<style> cls = new ArrayList();
		for (int i = 0; i < id.length; i++) {
			style cl = new style();
			cl.setid(id[i]);
			cl.setvalue(value[i]);
			cls.add(cl);
		}
		this.styles = cls;
	}

	public ArrayList<space> getspaces() {
		return spaces;
	}

	public void addspace(String[] id, String[] value) {
		ArrayList<space> cls = new ArrayList();
		for (int i = 0; i < id.length; i++) {
			space cl = new space();
			cl.setid(id[i]);
			cl.setvalue(value[i]);
			cls.add(cl);
		}
		this.spaces = cls;
	}

	public ArrayList<local> getlocals() {
		return locals;
	}

	public void addlocal(String[] id, String[] value) {
		ArrayList<local> cls = new ArrayList();
		for (int i = 0; i < id.length; i++) {
			local cl = new local();
			cl.setid(id[i]);
			cl.setvalue(value[i]);
			cls.add(cl);
		}
		this.locals = cls;
	}

	/**
	 * Non-static inner class, so each entry keeps a reference to its PictypeModel, and serializing
	 * an entry also serializes that model.
	 */
	public class color implements Serializable {

		private String id;

		private String value;

		public String getid() {
			return id;
		}

		public String getvalue() {
			return value;
		}

		public void setid(String id) {
			this.id = id;
		}

		public void setvalue(String value) {
			this.value = value;
		}
	}

	public class style implements Serializable {
		private String id;

		private String value;

		public String getid() {
			return id;
		}

		public String getvalue() {
			return value;
		}

		public void setid(String id) {
			this.id = id;
		}

		public void setvalue(String value) {
			this.value = value;
		}

	}

	public class space implements Serializable {

		private String id;

		private String value;

		public String getid() {
			return id;
		}

		public String getvalue() {
			return value;
		}

		public void setid(String id) {
			this.id = id;
		}

		public void setvalue(String value) {
			this.value = value;
		}
	}

	public class local implements Serializable {

		private String id;

		private String value;

		public String getid() {
			return id;
		}

		public String getvalue() {
			return value;
		}

		public void setid(String id) {
			this.id = id;
		}

		public void setvalue(String value) {
			this.value = value;
		}

	}

}
