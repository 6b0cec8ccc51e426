/*
 * Sends SMS by posting a form to a web SMS gateway over HttpURLConnection. The config's account
 * and password go out as Uid and Key, the numbers joined with commas as smsMob, and the text as
 * smsText, all URL-encoded in UTF-8. The HTTP verb comes from the config and the reply is read in
 * full. A non-200 status or a reply containing a minus sign is thrown as an exception, which is
 * logged and rethrown. The connection is disconnected in every case.
 */
package com.jalrelia.util.sms;

import com.jalrelia.util.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class ChineseSMSSenderAdapter implements ISMSSender {
	private static String WEBCHINESE_SMS = "http://utf8.sms.webchinese.cn/";
	private final static Logger logger = Logger.getLogger(ChineseSMSSenderAdapter.class);
	private SMSBuilderConfig config;
	
	public ChineseSMSSenderAdapter(SMSBuilderConfig config) {
		this.config = config;
	}

	@Override
	public void sendTo(String[] phoneNums,String textToSend) throws Exception{
          
		// Fails fast, before any network call, when the account or password is empty or no numbers
		// are given.
		if(StringUtil.isNullOrEmpty(config.getAccount()) ||
				 StringUtil.isNullOrEmpty(config.getPassword()) ||
				 null == phoneNums || phoneNums.length <=0){
			throw new Exception("传入参数有误");
		}
		
		// Every value is URL-encoded, so the body is plain ASCII and its byte count used for
		// Content-Length equals its length.
		String urlParameters = "Uid="+URLEncoder.encode(config.getAccount(), "UTF-8")
			+"&Key="+URLEncoder.encode(config.getPassword(), "UTF-8")
			+"&smsMob="+URLEncoder.encode(StringUtil.join(phoneNums, ","), "UTF-8")
			+"&smsText="+URLEncoder.encode(textToSend, "UTF-8");
		URL url = new URL(WEBCHINESE_SMS);
		HttpURLConnection connection = null;  
        try { 	  
        	connection = (HttpURLConnection)url.openConnection();
        	// Only the Post and Get settings are accepted; any other value is thrown as an error
        	// before anything is sent.
        	if(config.getMethod() == SMSBuilderConfig.HTTPMethod.Post){
        		connection.setRequestMethod("POST");
        	}else if(config.getMethod() == SMSBuilderConfig.HTTPMethod.Get){
        		connection.setRequestMethod("GET");
        	}else{
        		throw new Exception("不支持的HTTP请求动词");
        	}
        	if(logger.isDebugEnabled()){
        		logger.debug(String.format("url:%s, method: %s",url,connection.getRequestMethod()));
        	}
        	
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");    
            connection.setRequestProperty("Content-Length", String.valueOf(urlParameters.getBytes().length));    
            connection.setRequestProperty("Content-Language", "en-US");    
              
            connection.setUseCaches(false);    
            connection.setDoInput(true);    
            // Output must be enabled before getOutputStream can be used to write the form body.
            connection.setDoOutput(true);    
              
            DataOutputStream wr = new DataOutputStream( connection.getOutputStream());    
            wr.writeBytes(urlParameters);    
            wr.flush();    
            wr.close();    
              
            // Calling getResponseCode completes the request and reads the status line.
            if(connection.getResponseCode() != 200){
            	throw new Exception("HTTP Request failed! HTTP " + connection.getResponseCode());
            }
            InputStream is = connection.getInputStream();    
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
              
            String line;    
            StringBuffer response = new StringBuffer();     
            // Lines are joined with '\r', so the logged and checked reply keeps its line breaks as
            // carriage returns.
            while((line = rd.readLine()) != null) {
                response.append(line);   
                response.append('\r');   
            }
      
            if(logger.isDebugEnabled()){
            	logger.debug("response:"+response);
            }
            // the service answers with a negative code on failure
            if(response.indexOf("-")!= -1){
            	throw new Exception("SMS Send Failed: " + response.toString());
            }else{
            	logger.info("SMS Send Succeeded." + response.toString());
            }
            rd.close();    
        } catch (Exception e) {         
            logger.error("通过ChineseSMS发送短讯失败", e);    
        	throw e;
        } finally {    
              
            // connection is null only if openConnection itself failed.
            if (connection != null) {    
                connection.disconnect();     
            }    
        }    
		
	}
	
}
