/*
 * Represents one chat message as exchanged with the web service, keeping its text Base64-encoded
 * in the serialized form and decoding it on read. parseTextForDirectLinks runs at most once per
 * object, pulling a tweet link and a filter set out of the decoded text into transient fields.
 * getText then strips those cached pieces from what it returns. The link and filter getters,
 * except getFilterGroupSet, trigger that parse first. Creation time is parsed from the UTC string
 * and cached, and getPrettyTime renders it as relative time.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import android.util.Base64;

import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ocpsoft.prettytime.PrettyTime;

public class ChatMessageJson {
	
	//Values From Webservice
	@SerializedName("Id")
	public int Id = 0;
	
	@SerializedName("CTID")
	public int ChatTopicId = 0;
	
	@SerializedName("CUID")
	public int ChatUserId = 0;
	
	@SerializedName("Text")
	private String Text = null;
	
	@SerializedName("Status")
	public int Status = 0;
	
	@SerializedName("Site")
	public int Site = 0;
	
	@SerializedName("Feel")
	public int Feel = 0;
	
	@SerializedName("Up") 
	public int Upvotes = 0;
	
	@SerializedName("Down")
	public int Downvotes = 0;
	
	//Date Values for message
	@SerializedName("CreatedUtc")
	public String CreatedUtc;
	
	@SerializedName("UpdatedUtc")
	public String UpdatedUtc;

	////////////////////////////////////////////////////////////////////////////////////////
	//Transient Variables
	public transient boolean mExpanded = false;
    
    /**
     * Caches filled by parseTextForDirectLinks; being transient, they are skipped by Gson.
     */
    private transient String mTwitterLink = null;
    private transient String mImgLink = null;
    private transient String mFilterGroupSetString = null;
    private transient FilterGroupSetJson mFilterGroupSet = null;
    
    private transient String mFilterGroupName = null;

    public String getTwitterLink() {
    	parseTextForDirectLinks();
    	return mTwitterLink;
    }
    
    public String getImageLink() {
    	parseTextForDirectLinks();
    	return mImgLink;
    }
    
    public boolean hasTwitterLink() {
    	parseTextForDirectLinks();
    	return mTwitterLink!=null && mTwitterLink.length()>0;
    }
    
    public boolean hasImageLink() {
    	parseTextForDirectLinks();
    	return mImgLink!=null && mImgLink.length() > 0;
    }
    
    public boolean hasFilterSet() {
    	parseTextForDirectLinks();
    	return mFilterGroupSet!=null && mFilterGroupSetString!=null && mFilterGroupSetString.length()>0;
    }
    
    /**
     * Returns the cached set without parsing, so it stays null until parseTextForDirectLinks or
     * one of the other link or filter getters has run.
     */
    public FilterGroupSetJson getFilterGroupSet() {
    	return mFilterGroupSet;
    }
   
    public String getFilterName() {
    	String ret = null;
    	
    	if (hasFilterSet()) {
    		ret = mFilterGroupName;
    	}
    	
    	return ret;
    }
    
	private transient boolean mHasParsedDirectLink = false;
    
    public void parseTextForDirectLinks() {
    	// The flag is set before parsing, so each message is parsed at most once, and text set
    	// later through setText is not reparsed.
    	if (!mHasParsedDirectLink) {
    		mHasParsedDirectLink = true;
        	// getText runs before the link and filter fields are filled here, so on this first
        	// pass it returns the full decoded text.
        	String message = getText();
        	mFilterGroupSet = null;
        	mFilterGroupSetString = null;
        	mFilterGroupName = null;
        	
        	if (message !=null) {
        		// x.com links become twitter.com links so one pattern matches both.
        		if (message.indexOf("https://x.com/") >= 0) {
        			message = message.replace("https://x.com/", "https://twitter.com/");
        		}
        		
        		//Parse for twitter link
        		if (message.indexOf("https://twitter.com/") >= 0) {
        			// The character ending the match, if any, stays part of the stored link, and
        			// getText removes exactly that string.
        			Pattern pt = Pattern.compile("https://twitter.com/.*/status/[0-9]+($|\\s|/|\\?)");
        			Matcher mt = pt.matcher(message);
        			if(mt.find()) {
        				mTwitterLink = mt.group(0);
        			}
        		}
        		
        		FilterGroupSetJson fs = UtilityHelper.checkForFilterInString(message);
        		if (fs != null) {
        			mFilterGroupSet = fs;
        			mFilterGroupSetString = mFilterGroupSet.mStringRepresentation;
        			mFilterGroupName = mFilterGroupSet.Name;
        			// The original name is kept in mFilterGroupName while the set's own Name gets
        			// a suffix, e.g. Value becomes Value [Imported].
        			mFilterGroupSet.Name = mFilterGroupSet.Name + " [Imported]";
        		}        		
        	}
    	}
    }
    
    /**
     * Decodes Base64 and then UTF-8, and removes any cached link and filter text; returns an empty
     * string when Text is null.
     */
    public String getText() {
    	String r = "";
    	
    	try {
    		if (Text != null) {
	    		byte[] x = Base64.decode(Text, Base64.DEFAULT);
	    		r =  new String(x, "UTF-8");
	    		if (r.indexOf("https://x.com/") >= 0) {
	    			r = r.replace("https://x.com/", "https://twitter.com/");
	    		}
	    		
	    		if ( (r!=null) && (mTwitterLink!=null) ) {
	    			r = r.replace(mTwitterLink, "");
	    		}
	    		
	    		if ( (r!=null) && (mImgLink!=null) ) {
	    			r = r.replace(mImgLink, "");
	    		}
	    		
	    		if ( (r!=null) && (mFilterGroupSetString!=null) ) {
	    			r = r.replace(mFilterGroupSetString, "");
	    		}
    		}
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// malformed text falls back to what was decoded so far
		}
    	
    	return r;
    }
    
    public void setText(String txt) {
    	try {
			byte[] b;
			b = txt.getBytes("UTF-8");
			// The text is stored as UTF-8 bytes Base64-encoded with DEFAULT flags, which getText
			// decodes with the same flags.
			this.Text = Base64.encodeToString(b, Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
    }
    
    private transient Date mDate = null;
    /**
     * Parses CreatedUtc once and caches it; a null or empty string returns null and is retried on
     * the next call, while a parse failure caches the current time.
     */
    public Date getCreated() {
    	//return iso8601-datetime ex: 2011-12-03T10:15:30
    	
    	if (mDate == null) {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
    		sdf.setTimeZone(TimeZone.getTimeZone("UTC")); //always GMT
    		try {
    			String cvt = this.CreatedUtc;
    			if (cvt != null) {
    				if (cvt.length() > 0) {
    					mDate = sdf.parse(this.CreatedUtc);
    				}
    			}
    		}
    	    catch (Exception e) {
    	    	mDate = new Date();
    	    	e.printStackTrace();
    	    }
    	}
    	
    	return mDate;
    }
    
    /**
     * Parses CreatedUtc as UTC, formats and reparses it in the default zone, and describes it
     * relative to now; on any failure, including a null CreatedUtc, the raw string is returned.
     */
    public String getPrettyTime() {
		//iso8601 conversions
    	SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
		
		String value = this.CreatedUtc;
        
    	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        try {
            Date date = sdf.parse(value);
            sdf.setTimeZone(TimeZone.getDefault());
            String str2 = sdf.format(date);
            Date date2 = sdf.parse(str2);
            
            PrettyTime prettyTime = new PrettyTime(new Date());
            return prettyTime.format(date2);
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return value;
	}
}
