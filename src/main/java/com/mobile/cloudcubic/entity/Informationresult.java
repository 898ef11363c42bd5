/*
 * Holds a parsed server reply: an integer status and a data part whose rows repeat the fields of
 * InformationModel. Setdata takes the data part as JSON text and parses it with fastjson into the
 * inner data type.
 */
package com.mobile.cloudcubic.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Informationresult {
	public int status;
	public data data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public data getdata() {
		return data;
	}

	public void Setdata(String data1) {
		data thedata = JSON.parseObject(data1, data.class);
		this.data = thedata;
	}

	public class data {
		public List<rows> rows;

		public List<rows> getrows() {
			return rows;
		}

		/**
		 * Reads the "question" array of the given JSON object and appends each parsed entry,
		 * creating the list on the first call; two calls with 3 and 2 entries leave 5 rows.
		 */
		public void setrows(String rows1) {
			JSONObject JsonObj = JSON.parseObject(rows1);
			JSONArray productArry = JsonObj.getJSONArray("question");
			if (rows == null) {
				rows = new ArrayList<>();
			}
			for (int i = 0; i < productArry.size(); i++) {
				rows rowsitem = JSON.parseObject(productArry.get(i).toString(),
						rows.class);
				rows.add(rowsitem);
			}
		}

		public class rows {
			public int id;// id
			public int type;// 类型
			public int count;// 数量
			public String title;// 标题
			public String content;

			public String ImagePath;
			public String username;

			public String userimages;
			public String timeStr;
			public String typeStr;
		}
	}
}
