package com.jalrelia.util.sms;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSTemplateRender {
	private static final Pattern dollarVariablePattern = Pattern.compile("(\\$\\{)([\\w]+)(\\})");
    public static String renderTemplate(String template,Map<String,String> values) throws Exception{
    	return renderTemplate(template, values, true);
    }
    
    /**
     * to render template
     * @param template message template with string like: ${variable}
     * @param values key-value pairs to fill into template
     * @param notMatchThrowException if variable not found, throw exception or not. 
     * @return message after render
     * @throws Exception
     */
	public static String renderTemplate(String template,Map<String,String> values, boolean notMatchThrowException) throws Exception{
        Matcher m = dollarVariablePattern.matcher(template);
        StringBuffer sb = new StringBuffer();
        while(m.find()){
            String group = m.group(2);
            if(values.containsKey(group)){
                m.appendReplacement(sb, Matcher.quoteReplacement(values.get(group)));                    
            }
            else if(notMatchThrowException){
                throw new Exception("variable: ${" + group + "} not match with values.");
            }else{
            	m.appendReplacement(sb, "");
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }
	
	/**
	 * add to variableNames if template contains variables like ${variable}
	 * @param template
	 * @param variableNames
	 */
	public static void scanVariableNames(String template, List<String> variableNames){
		Matcher m = dollarVariablePattern.matcher(template);
		while(m.find()){
			String group = m.group(2);
			if(variableNames.indexOf(group) == -1){
				variableNames.add(group);
			}
		}
	}
}
