/*
 * Builds a scrollable form from a JSON array of table items and posts the entered values to the
 * URL in Constants. generateForm reads style settings from a settings object, turns each item into
 * a widget through getWidget, orders the widgets by priority and stacks their views in a vertical
 * layout inside a ScrollView. Much of the state is static, so the most recent generateForm call
 * decides which widgets and value lists the static sendForm and clearFormData use, and neither may
 * run before it. sendForm checks mandatory values, posts the shared name-value list and on success
 * resets the widgets to their item values on the UI thread.
 */
package com.miralio.layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.miralio.activities.AveActivity;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.util.Constants;
import com.miralio.views.FormButton;
import com.miralio.views.FormCheckBox;
import com.miralio.views.FormDate;
import com.miralio.views.FormEditText;
import com.miralio.views.FormLabel;
import com.miralio.views.FormListElement;
import com.miralio.views.FormRating;
import com.miralio.views.FormSelection;
import com.miralio.views.FormTime;
import com.miralio.widget.FormWidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view returned by generateForm is a new container, not this layout itself; this object holds
 * the context, activity and per-form lookup map.
 */
public class Forms extends LinearLayout{
	
	/**
	 * Items of the last built form; clearFormData reads each item's value from here by index.
	 */
	private static JSONArray tableItems;
	/**
	 * Widgets of the last built form, sorted by priority in generateForm; static so sendForm and
	 * clearFormData can reach them without an instance.
	 */
	protected static ArrayList<FormWidget> _widgets;
	protected LinearLayout _container;
	protected LinearLayout _layout;
	protected ScrollView _viewport;
	/**
	 * Widgets keyed by item title, used by populate and updateToggles; a repeated title keeps only
	 * the later widget.
	 */
	protected Map<String, FormWidget> _map;
	public JSONParser jParser = new JSONParser();
	public FileDownloader fileDownloader = new FileDownloader();
	/**
	 * Handed to every input widget built by getWidget and posted as the form body by sendForm.
	 */
	public static List<NameValuePair> nameValuePairs;
	/**
	 * Handed to widgets that take a mandatory flag; sendForm rejects the form if any value here is
	 * blank after trimming.
	 */
	public static List<NameValuePair> mandatoryValuePairs;
	private static JSONObject jsonObj;
	public static String isMandatory;
	public static String isSubmit;
	/**
	 * Set by the constructor; clearFormData casts it to Activity, so a form built with a
	 * non-Activity context fails there.
	 */
	public static Context context;
	public AveActivity activity;
	public ScreenHelper screenHelper;
	
	/**
	 * Schema keys read by the toggle, default and type helpers.
	 */
	public static String 
	SCHEMA_KEY_TYPE = "type",
	SCHEMA_KEY_BOOL = "boolean",
	SCHEMA_KEY_INT = "integer",
	SCHEMA_KEY_STRING = "string",
	SCHEMA_KEY_PRIORITY = "priority",
	SCHEMA_KEY_TOGGLES = "toggles",
	SCHEMA_KEY_DEFAULT = "default",
	SCHEMA_KEY_MODIFIERS = "modifiers",
	SCHEMA_KEY_OPTIONS = "options",
	SCHEMA_KEY_META = "meta",
	SCHEMA_KEY_HINT = "hint";

	/**
	 * Keys read from each table item or from the settings object.
	 */
	public static String Ave_SubmitAvailable = "submitAvailable";  
	public static String Ave_Type = "type";
	public static String Ave_Value = "value";
	public static String Ave_Mandatory = "mandatory";
	public static String Ave_Items = "items";
	public static String Ave_Title = "title";
	public static String Ave_Rating_Level = "ratingLevel";
	public static String Ave_Align = "align";
	public static String Ave_ScreenID = "accountScreenID";
	public static String Ave_Line_Count = "lineCount";
	
	/**
	 * Type values that getWidget compares with an item's type key.
	 */
	public static String Ave_Type_Text = "textArea";
	public static String Ave_Type_Check = "check";
	public static String Ave_Type_Select="selection";
	public static String Ave_Type_Rating="starRating";
	public static String Ave_Type_Label = "label";
	public static String Ave_Type_Email = "email";
	public static String Ave_Type_Phone = "phone";
	public static String Ave_Type_Map = "map";
	public static String Ave_Type_Date = "date";
	public static String Ave_Type_Time = "time";
	
	/**
	 * Style values read from the settings object at the start of generateForm, before any widget
	 * is built, and passed to every widget.
	 */
	public static Typeface tableFont;
	public static int tableFontColor;
	public static int tableRowHeight;
	public static int tableFontSize;
	public static Drawable tableCellBackground;
	public static Drawable dumbDraw;
	public static String imgName;
	
	
	/**
	 * The context is stored statically, so creating another Forms instance redirects sendForm and
	 * clearFormData to the new context.
	 */
	public Forms(Context ctx, AveActivity aveActivity) {
		super(ctx);
		context=ctx;
		activity=aveActivity;
		screenHelper = new ScreenHelper(activity);
	}
	
	/**
	 * Item order sets priority: the item at index a gets priority a and the send button, when
	 * present, gets priority equal to the item count, so it sorts last.
	 */
	public  View generateForm(JSONArray formTableItems, JSONObject jsonObject) {
		tableItems = formTableItems;
		jsonObj = jsonObject;
		_widgets = new ArrayList<FormWidget>();
		_map = new HashMap<String, FormWidget>();
		// New lists on each call, so values held for an earlier form are not posted with this one.
		nameValuePairs = new ArrayList<NameValuePair>(formTableItems.length());
		mandatoryValuePairs = new ArrayList<NameValuePair>(formTableItems.length());
		
		// A JSONException anywhere in this block, such as a missing style key or an item without a
		// mandatory, title or value key, ends the loop there; widgets built before it are still
		// shown.
		try {
			tableFontSize = Integer.parseInt(jsonObject.getString("tableFontSize"));
			// The row height from the settings object is scaled for the device by the activity.
			tableRowHeight = activity.getHeightForDevice(Integer.parseInt(jsonObject.getString("tableRowHeight")));
			tableFont =  screenHelper.getFontFromAsset(jsonObject.getString("tableFontName"));
			tableCellBackground = jParser.getImg(jsonObject, "tableCellBackground");
			imgName = jsonObject.getJSONObject("tableCellBackground").getString("name");
			tableFontColor = screenHelper.setColorUnselected(jsonObject.getJSONObject("tableTextColor"));
			// Compared with "YES" exactly; any other value leaves out the send button.
			isSubmit = jsonObject.getString(Ave_SubmitAvailable);
			
			for(int a=0;a<formTableItems.length();a++){
				JSONObject current = formTableItems.getJSONObject(a);
				isMandatory = current.getString(Ave_Mandatory);
				String label = current.getString(Ave_Title);
				// getWidget returns null for an unknown type or when the item lacks a key its type
				// needs; such items are skipped and leave a gap in the priorities.
				FormWidget widget = getWidget(label, current);
				if (widget != null) {
					String value = current.getString(Ave_Value);
					widget.setPriority(a);
					widget.setValue(value);
					_widgets.add(widget);
					_map.put(label, widget);
				} 
			}
			
			if(isSubmit.equals("YES")){ //Add the send button only when submitting is available.
			// An empty JSONObject has length 0, which getWidget treats as the send-button case.
			FormWidget widget = getWidget("Send", new JSONObject()); //send
				if (widget != null) {
					widget.setPriority(formTableItems.length()); // after all form items
					widget.setValue(null);
					_widgets.add(widget);
					_map.put("Send", widget);
				}
			}
		} catch (JSONException e) {
			Log.i("MakeMachine", e.getMessage());
		}
		// Sorts ascending by priority; with four items, for example, the send button at priority 4
		// ends up after the item at priority 3.
		Collections.sort(_widgets, new PriorityComparison());
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
	    // A ScrollView holds a single child, so the widgets go into the inner _layout, which sits
	    // in the ScrollView, which sits in the returned container.
	    _container = new LinearLayout(context);
		_container.setOrientation(LinearLayout.VERTICAL);
		_container.setLayoutParams(defaultLayoutParams);
		_viewport = new ScrollView(context);
		_layout = new LinearLayout(context);
		_layout.setOrientation(LinearLayout.VERTICAL);
		_layout.setLayoutParams(defaultLayoutParams);
		  
		  
		for(int i=0; i<_widgets.size();i++){
			_layout.addView(_widgets.get(i).getView());
		}
		
		_viewport.addView(_layout);
		_container.addView(_viewport);
		return _container;
	}
	
	/**
	 * Applies a JSON object of title-to-value strings to matching widgets, e.g. {"Name":"x"} sets
	 * the widget titled Name; unknown keys are ignored and a parse error is dropped silently,
	 * keeping any values already set.
	 */
	protected void populate(String jsonString) {
		try {
			JSONObject o = new JSONObject (jsonString);
			JSONArray names = o.names();
			// names() is null for an empty object, hence the null check.
			for (int a=0; names != null && a<names.length(); a++) {
				String key = names.getString(a);
				if (_map.containsKey(key)) {
					FormWidget w = _map.get(key);
					w.setValue(o.getString(key));
				}
			}
		} catch (JSONException e) {}
	}

	/**
	 * Collects each widget's property name and value in sorted order; a repeated property name
	 * keeps the later value, and any JSONException makes the result null rather than partial.
	 */
	protected JSONObject save() {
		JSONObject o = new JSONObject();
		boolean success = true;
		try {
			for (int a=0; a<_widgets.size(); a++) {
				FormWidget w = _widgets.get(a);
				o.put(w.getPropertyName(), w.getValue());
			}
		} catch (JSONException e) {
			Log.i("MakeMachine", "Save error - " + e.getMessage());
			success = false;
		}
		if (!success) {
			o = null;
		} else {
			Log.i("MakeMachine", "Save success " + o.toString());
		}
		return o;
	}
	
	/**
	 * Converts toggle data defined in the schema to a map.
	 * @param property of the form {..., "toggles":{"a":["x","y","z",...],"b":[...],...}, ...}
	 * @return {"a":["x","y","z",...],"b":[...]},  in the above example, or null on a parse error.
	 */
	protected HashMap<String, ArrayList<String>> processToggles(JSONObject property) {
		HashMap<String, ArrayList<String>> toReturn;
		try {
			toReturn = new HashMap<String, ArrayList<String>>();
			JSONObject toggles = property.getJSONObject(SCHEMA_KEY_TOGGLES);
			JSONArray indexes = toggles.names();
			for (int a=0; a<indexes.length(); a++) {
				String key = indexes.getString(a);
				JSONArray load = toggles.getJSONArray(key);
				ArrayList<String> toUse = new ArrayList<String>();
				toReturn.put(key, toUse);
				for (int b=0; b<load.length(); b++) {
					String use = load.getString(b);
					toUse.add(use);
				}
			}
		} catch (JSONException e) {
			// A missing toggles key or a non-array entry discards everything built so far.
			toReturn = null;
		}
		return toReturn;
	}
	
	/**
	 * Probes for a toggles object; a missing key or a non-object value gives false.
	 */
	protected boolean hasToggles(JSONObject jsonProperty) {
		boolean toReturn=false;
		try {
			jsonProperty.getJSONObject(SCHEMA_KEY_TOGGLES);
			toReturn = true;
		} catch (JSONException e) {}
		return toReturn;
	}
	
	/**
	 * Applies each widget's toggle lists in sorted order, so when two widgets name the same third
	 * widget, the later one's setting is what remains.
	 */
	protected void initToggles() {
		for(int a=0; a<_widgets.size(); a++) {
			FormWidget toggler = _widgets.get(a);
			updateToggles(toggler);
		}
	}
	
	/**
	 * Within one toggler, a widget named in both lists stays visible because the turn-off pass
	 * skips anything just turned on; names with no widget in _map are ignored.
	 */
	protected void updateToggles(FormWidget toggler) {
		ArrayList <FormWidget> dontTurnOnList = new ArrayList <FormWidget>();		
		ArrayList<String> toBeOn = toggler.getToggledOn();
		for (int b=0 ; b<toBeOn.size(); b++) {
			String widgetToTurnOnString = toBeOn.get(b);
			if (_map.get(widgetToTurnOnString) != null) {
				FormWidget w2 = _map.get(widgetToTurnOnString);
				dontTurnOnList.add(w2);
				w2.setVisibility(LinearLayout.VISIBLE);
			}
		}
		ArrayList<String> toBeOff = toggler.getToggledOff();
		for (int b=0 ; b<toBeOff.size(); b++) {
			String widgetToTurnOffString = toBeOff.get(b);
			if (_map.get(widgetToTurnOffString) != null) {
				FormWidget w2 = _map.get(widgetToTurnOffString);
				if (!dontTurnOnList.contains(w2)) {
					w2.setVisibility(LinearLayout.GONE);
				}
			}
		}
	}
	/**
	 * Returns the default value of the supplied json property, or null if it has none.
	 */
	protected String getDefault(JSONObject jsonProperty) {
		String toReturn = null;
		try {
			toReturn = jsonProperty.getString(SCHEMA_KEY_DEFAULT);
		} catch (JSONException e) {}
		return toReturn;
	}
	
	protected FormWidget getFormWidget(String propertyName, JSONObject jsonProperty) {
		FormWidget toReturn = null;
		String type;
		try {
			type = jsonProperty.getString(SCHEMA_KEY_TYPE);
		} catch (JSONException e) {}
		return toReturn;
	}
	
	/**
	 * Returns 1 when the first priority is higher and -1 otherwise, including on ties; the
	 * priorities set in generateForm are distinct.
	 */
	class PriorityComparison implements Comparator<FormWidget> {
		@Override
		public int compare(FormWidget widget1, FormWidget widget2) {
			return (widget1.getPriority() > widget2.getPriority()) ? 1 : -1;
		}
	}
	
	/**
	 * Delegates to updateToggles with the given widget as the toggler.
	 */
	public class FormWidgetToggleHandler {
		public void toggle(FormWidget widget) {
			updateToggles(widget);
		}
	}
	
	/**
	 * Maps an item's type to a widget class; every widget gets the shared style fields, and input
	 * types also get the shared value lists that sendForm posts and checks.
	 */
	protected FormWidget getWidget(String propertyName, JSONObject jsonProperty) {
		FormWidget toReturn = null;
		String type;
		String ifMandatory=null;
		String dumbString = context.getFilesDir().getPath() +"/"+imgName+".png";

		try {
			// Only the send button passes an empty object; any other item needs type and mandatory
			// keys, or getString throws and null is returned.
			if(jsonProperty.length()==0) //If the type is send button
				type = "Send";
			else{
				type = jsonProperty.getString(Ave_Type);
				// Read for every non-send item, so an item without a mandatory key yields no
				// widget even for types that never use it.
				ifMandatory = jsonProperty.getString(Ave_Mandatory);
			}
			if(type.equals(Ave_Type_Text)){
				toReturn = new FormEditText(context,activity.getLocalizedTitle(context,propertyName),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,ifMandatory,nameValuePairs,jsonProperty,mandatoryValuePairs,activity);
			}else if(type.equals(Ave_Type_Check)){
				toReturn = new FormCheckBox(context,activity.getLocalizedTitle(context,propertyName),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,nameValuePairs,jsonProperty,activity);
			}else if(type.equals(Ave_Type_Select)){
				// The items string is localized before splitting on commas, e.g. "Red,Green,Blue"
				// gives three options; a trailing comma adds no empty option because String.split
				// drops trailing empty strings.
				String s = activity.getLocalizedTitle(context,jsonProperty.getString(Ave_Items));
				String[] items = s.split(",");
				toReturn = new FormSelection(context,activity.getLocalizedTitle(context,propertyName),items,tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,ifMandatory,nameValuePairs,jsonProperty,mandatoryValuePairs, activity);
			}else if(type.equals(Ave_Type_Rating)){
				// A non-numeric ratingLevel throws NumberFormatException, which the JSONException
				// handler below does not catch.
				int userRating = Integer.parseInt(jsonProperty.getString(Ave_Rating_Level));
				toReturn = new FormRating(context,activity.getLocalizedTitle(context,propertyName),userRating,tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,ifMandatory,nameValuePairs,jsonProperty,mandatoryValuePairs,activity);
			}else if(type.equals(Ave_Type_Label) || type.equals("-1")){
				String label = jsonProperty.getString(Ave_Value);
				toReturn = new FormLabel(context,activity.getLocalizedTitle(context,propertyName),activity.getLocalizedTitle(context,label),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,activity);
			}else if (type.equals(Ave_Type_Date)) {
				toReturn = new FormDate(context,activity.getLocalizedTitle(context,propertyName),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,ifMandatory,nameValuePairs,jsonProperty,mandatoryValuePairs,activity);
			}else if (type.equals(Ave_Type_Time)) {
				toReturn = new FormTime(context,activity.getLocalizedTitle(context,propertyName),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,ifMandatory,nameValuePairs,jsonProperty,mandatoryValuePairs,activity);
			}else if (type.equals(Ave_Type_Phone)) {
				// Phone and email rows pass 0 as the screen id; only map rows read
				// accountScreenID.
				String cpyValue = jsonProperty.getString(Ave_Value);
				toReturn = new FormListElement(context,activity.getLocalizedTitle(context,propertyName),type,activity.getLocalizedTitle(context,cpyValue),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,0,activity);
			}else if (type.equals(Ave_Type_Email)) {
				String cpyValue = jsonProperty.getString(Ave_Value);
				toReturn = new FormListElement(context,activity.getLocalizedTitle(context,propertyName),type,activity.getLocalizedTitle(context,cpyValue),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,0,activity);
			}else if (type.equals(Ave_Type_Map)) {
				String cpyValue = jsonProperty.getString(Ave_Value);
				int screenID=Integer.parseInt(jsonProperty.getString(Ave_ScreenID));
				toReturn = new FormListElement(context,activity.getLocalizedTitle(context,propertyName),type,activity.getLocalizedTitle(context,cpyValue),tableCellBackground,tableFont,tableFontColor,tableFontSize,tableRowHeight,screenID,activity);
			}else if (type.equals("Send")) {
				// The send button gets an empty title and no background, unlike the item rows.
				toReturn = new FormButton(context,"",null,tableFont,tableFontColor,tableFontSize,tableRowHeight,activity);
			}
		} catch (JSONException e) {
		}
		return toReturn;
	}

	/**
	 * Fill width, wrap height; used for both the returned container and the inner widget layout.
	 */
	public static final LayoutParams defaultLayoutParams = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	 /**
	  * Returns a String representation of the given asset file.
	   *
	   * @param context A Context instance so the file can be accessed.
	   * @param fileName The file name of the asset.
	   * @return A String representation or NULL if an error occurs.
	   */
	public static String parseFileToString(Context context, String fileName) {
		// The buffer is sized by available() and filled with one read call, then decoded with the
		// platform default charset; an IOException is logged and null returned.
		String toReturn = null;
	    try {
	      InputStream in = context.getAssets().open(fileName);
	      int available = in.available();
	      byte[] buffer = new byte[available];
	      in.read(buffer);
	      in.close();
	      toReturn = new String(buffer);
	    } catch (IOException e) {
	      Log.i("MakeMachine", "IOException: " + e.getMessage());
	    }
	    return toReturn;
	}
	
	/**
	 * Returns 0 for no connection, 1 for sent (the form is then cleared), 2 when a mandatory field
	 * is blank, and 3 when sending fails, the server answers with an error status or reading the
	 * response fails. It does network I/O, so it must not run on the UI thread.
	 */
	public static int sendForm(){
		NetworkHelper internet=new NetworkHelper(context);
		if(internet.isConnected()){		 
			boolean mandatoryControl=true;
			//Mandatory control starts..
			String[] mandatoryItemArray;
			// With no mandatory entries the check is skipped; otherwise one blank value, such as "
			// " trimming to "", returns 2 before any network use.
			if(mandatoryValuePairs.size()>0){
				int k=0;
				mandatoryItemArray = new String[mandatoryValuePairs.size()];
				for (int i = 0; i < mandatoryValuePairs.size(); i++) {
					if(mandatoryValuePairs.get(i).getValue().trim().equals("")){
						mandatoryControl=false;
						mandatoryItemArray[k]=mandatoryValuePairs.get(i).getName();
						k++;
					}
				}
				if(!mandatoryControl){
					//Return 2 means a mandatory field is empty
					return 2;
				}
			}
			//Mandatory control ends..
			if(mandatoryControl){
				// A new client per call; the finally block shuts its connection manager down on
				// every return path, including those inside the try.
				HttpClient httpClient = new DefaultHttpClient();
		         HttpPost httpPost = new HttpPost(Constants.Ave_FormPostURL);
		         try {
		        	 // Posts nameValuePairs URL-encoded in the charset from Constants.
		        	 httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,Constants.MiraLio_Preferences_CharSet));
		        	 HttpResponse response = httpClient.execute(httpPost);
		        	 // Integer division keeps the status class: 201/100 is 2 and passes, 404/100
		        	 // is 4 and returns 3.
		        	 if (response.getStatusLine().getStatusCode() / 100 != 2)
		        		 return 3;//The server refused the form..
		        	 HttpEntity entity = response.getEntity();
		        	 InputStream is = entity.getContent();
		        	 try{
		        		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		        		StringBuilder builder = new StringBuilder();
		        		String line = null;
		        		 // The body is read fully before success is reported, so a read error
		        		 // returns 3 and leaves the form unchanged.
		        		 while ((line = reader.readLine()) != null) {
		        			 builder.append(line + "\n");
		        		 }
		        		 is.close();
		        		 String s = builder.toString();
		        		 // clearFormData only queues the reset on the UI thread, so 1 is returned
		        		 // before the widgets are reset.
		        		 clearFormData();
		        		 return 1;
		        	 }catch(Exception e){
		        		 return 3;//Reading the response failed..
		        	 }
		         } catch(Exception e){
		        	return 3;//Request sending is failed..
		         } finally {
		        	 httpClient.getConnectionManager().shutdown();
		         }
			}else{
				return 2;
			}
		}else{//There is no internet connection
			return 0;
		}
		
	}
	
	/**
	 * Needs context to be an Activity, and tableItems and _widgets set by generateForm.
	 */
	public static void clearFormData() {
		//Resets every widget to the default value of its table item.
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				for(int a=0;a<tableItems.length();a++){
					try {
						JSONObject current = tableItems.getJSONObject(a);
						// An item missing its type or value key is logged and its widget keeps its
						// current value.
						String type = current.getString(Ave_Type);
						String value = current.getString(Ave_Value);
						// The widget built from table item a has priority a; an item that produced
						// no widget has none, and the send button's priority is past the items.
						for (FormWidget widget : _widgets) {
							if (widget.getPriority() == a)
								widget.setValue(value);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
			}
		});
	}
}
