/*
 * Holds one service reply for a list of club images. The outer object carries a return code, a
 * response body and a request echo typed as ServiceProductorListBean.Requ. The body's Result list
 * holds QResu entries, and each entry keeps an image name, URL, height and width as strings.
 * Values only pass through getters and setters and nothing is checked, so any of them is null
 * until it is set.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceClubImgListBeanR {
	
	private Resp Response;
	private String ReturnMessage;
    private String ReturnCode;
    private ServiceProductorListBean.Requ Request;
    
    /**
     * Because Resp is a non-static inner class, an instance needs an enclosing
     * ServiceClubImgListBeanR, as in outer.new Resp(). Of its fields, only Result has accessors.
     */
    public class Resp{
    	private List<QResu> Result;
		private int RelatedId;
		private String RelatedName;
		private int ErrorCode;
		private String ErrorMessage;
    	private String Message;
    	
		public List<QResu> getResult() {
			return Result;
		}

		public void setResult(List<QResu> result) {
			Result = result;
		}
    }
    
  /**
   * QResu is one entry of Resp.Result. It is also non-static, so it can only be created through an
   * enclosing ServiceClubImgListBeanR instance.
   */
  public class QResu{
    	private String ImageName;
    	private String ImageUrl;
    	/**
    	 * Height and width are strings, so callers must parse them before doing arithmetic. An
    	 * unset value stays null.
    	 */
    	private String ImageHeight;
    	private String ImageWidth;
		
		public String getImageName() {
			return ImageName;
		}
		public void setImageName(String imageName) {
			this.ImageName = imageName;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.ImageUrl = imageUrl;
		}
		public String getImageHeight() {
			return ImageHeight;
		}
		public void setImageHeight(String imageHeight) {
			this.ImageHeight = imageHeight;
		}
		public String getImageWidth() {
			return ImageWidth;
		}
		public void setImageWidth(String imageWidth) {
			this.ImageWidth = imageWidth;
		}
    }

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		Response = response;
	}

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public ServiceProductorListBean.Requ getRequest() {
		return Request;
	}

	public void setRequest(ServiceProductorListBean.Requ request) {
		Request = request;
	}
}
