package com.jalrelia.util;

public class ResultImpl implements IResult {
	private String 	message 	= "";
	private boolean succeed 	= false;
	private int errorNo;

	/**
	 * Defaults are failed, an empty message and errorNo 0.
	 */
	public ResultImpl(){
		
	}
	/**
	 * @param succeed true/false
	 * @param message success or fail message
	 * @param errorNo error number
	 */
	public ResultImpl(Boolean succeed,String message,int errorNo){
		this.succeed = succeed;
		this.message = message;
		this.errorNo = errorNo;
	}
	
	/**
	 * @param succeed true/false
	 * @param message success or fail message
	 */
	public ResultImpl(Boolean succeed,String message){
		this.succeed = succeed;
		this.message = message;
		this.errorNo = 0;
	}
	
	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean isSucceed() {
		return succeed;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	@Override
	public int getErrroNo() {
		return this.errorNo;
	}
}
