/*
 * Holds one page of a city's news. Response gives the items in Result, with the reply's TotalCount
 * and PageSize beside them. Each item has an id, title, summary and photo, all as strings.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** A page of news of a city (/news/newslist). */
public class HomeNewsListBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	public class Resp {
		private List<Resu> Result;
		private int TotalCount;
		private int PageSize;

		public List<Resu> getResult() {
			return Result;
		}

		public int getTotalCount() {
			return TotalCount;
		}

		public int getPageSize() {
			return PageSize;
		}
	}

	public class Resu {
		private String Id;
		private String Title;
		private String Summary;
		private String Photo;

		public String getId() {
			return Id;
		}

		public String getTitle() {
			return Title;
		}

		public String getSummary() {
			return Summary;
		}

		public String getPhoto() {
			return Photo;
		}
	}
}
