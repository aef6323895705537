package nordaNex;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * @create EvaGraphML object and do csvToGraphML
 */
public class EvaGraphML {
	
	// for GraphML Caption
	private static String XMLHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static String GRAPHML_HEADING = "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">";
	private static String GRAPHML_ENDING = "</graphml>";
	
	// data schema related -- handling types
	private static String TAG_KEY = "key";
	private static String ATTR_ID = "id";
	private static String ATTR_FOR = "for";
	private static String ATTR_NAME = "attr.name";
	private static String ATTR_TYPE = "attr.type";
	private static String VALUE_NODE = "node";
	private static String VALUE_STRING = "string";
	private static String VALUE_EDGE = "edge";
	private static String VALUE_INT = "integer";
	
	// graph related
	private static String TAG_GRAPH = "graph";
	private static String ATTR_EDGEDEFAULT = "edgedefault";
	private static String VALUE_UNDIRECTED = "undirected";
	private static String VALUE_DIRECTED = "directed";
	
	// node related
	private static String TAG_NODE = "node";
	private static String TAG_DATA = "data";
	
	// edge related
	private static String TAG_EDGE = "edge";
	private static String ATTR_DIRECTED = "directed";
	private static String ATTR_SOURCE = "source";
	private static String ATTR_TARGET = "target";
	private static String VALUE_TRUE = "true";
	private static String VALUE_FALSE = "false";
	
	// input file handling related
	private static String DELIMITER = ","; // CSV file used delimiter
	
	// For EvaLogger Only -- Input filed variable name definition in csv file
	// !!! If the fields in the cvs are modified, the following should be modified accordingly.
	private static String EVA_SCREEN = "screen";
	
	/**
	 * Node tables store their id under "id", the same key edge tables use for theirs.
	 */
	private static String EVA_UNIQUE_ID = ATTR_ID;
	private static String EVA_COMPONAME = "compoName";
	private static String EVA_COMPOTYPE = "compoType";
	private static String EVA_ACTION = "compoAction";
	private static String EVA_LOGTIME = "logTime";
	private static String EVA_DURATION_MSECS = "durationInMillisecs";
	// key id of the edges' action, apart from the nodes' compoAction key
	private static String EVA_EDGE_ACTION = "edgeAction";
	// -------------------------------------------------------------------------
	
	
	// file related
	public static String GraphMLExt = ".graphml";
	
	// ----------------------------------------------------------------------------------------------
	// yED related to be added information -- beging
	private static boolean outputYED = true;
	
	// Let's use yED as an example.
	private static String GRAPHML_HEADING_YED = "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\" \n" +
			                                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n" +
			                                    "xmlns:y=\"http://www.yworks.com/xml/graphml\" \n" +
			                                    "xsi:schemaLocation=\"http://graphml.graphdrawing.org/xmlns/graphml http://www.yworks.com/xml/schema/graphml/1.0/ygraphml.xsd\">";
	
	private static String YFILE_TYPE = "yfiles.type";
	private static String YFILE_NODEGRAPHICS = "nodegraphics";
	private static String YFILE_EDGEGRAPHICS = "edgegraphics";
	
	/**
	 * These ids are the key attributes of the yEd data elements written for each node and edge, so
	 * they must match the keys declared in createYedSpecificSchema.
	 */
	private static String YFILE_ID_NODEGRAPHICS = "d0";
	private static String YFILE_ID_EDGEGRAPHICS = "d2";
	
	private static String YFILE_ID_NODE_DECR = "d1";
	private static String YFILE_ID_EDGE_DECR = "d3";
	private static String YFILE_ATTR_DECR = "description";
	
	private static int WIDTH = 100;
	private static int HEIGHT = 20;
	// yED related to be added information -- end
	// ----------------------------------------------------------------------------------------------
	
	// modify the defined contents before initializing the contents
	private void initializeForYED() {
		GRAPHML_HEADING = GRAPHML_HEADING_YED;
	}
	

	private void createYedSpecificSchema() {
		addToStringBuffer("<!-- YED Specific schema -->");
		// graphics and description keys for nodes and edges
		addToStringBuffer(getYEDDataOrNodeSchemaXMLStr(YFILE_ID_NODEGRAPHICS, VALUE_NODE, null, YFILE_NODEGRAPHICS));
		addToStringBuffer(getDataOrNodeSchemaXMLStr(YFILE_ID_NODE_DECR, VALUE_NODE, YFILE_ATTR_DECR, VALUE_STRING));
		addToStringBuffer(getYEDDataOrNodeSchemaXMLStr(YFILE_ID_EDGEGRAPHICS, VALUE_EDGE, null, YFILE_EDGEGRAPHICS));
		addToStringBuffer(getDataOrNodeSchemaXMLStr(YFILE_ID_EDGE_DECR, VALUE_EDGE, YFILE_ATTR_DECR, VALUE_STRING));
	}
	
    /**
     * Like getDataOrNodeSchemaXMLStr, but writes yfiles.type instead of attr.type and leaves out
     * attr.name when name is null.
     */
    private String getYEDDataOrNodeSchemaXMLStr(String id, String forWhich, String name, String type) {
    	String temp = "<" + TAG_KEY + " "+ 
    	ATTR_ID + "=\"" + id + "\" " +
    	ATTR_FOR + "=\"" + forWhich + "\" ";
    	
    	if (name != null)
    		temp += ATTR_NAME + "=\"" + name + "\" "; 
    	
    	temp += YFILE_TYPE + "=\"" + type + "\" " + "/>";
    	return temp;
    }
    
    private void addYEDToStrBufferNodesXMLStr(String compoName, String compoType) {
    	// data part
    	String theData = "<y:ShapeNode>\n" + 
    	                 "<y:Geometry height=\"" + HEIGHT + "\" width=\"" + WIDTH + "\"/>" +
    	                 "<y:NodeLabel alignment=\"center\" \n" + 
    	                 "autoSizePolicy=\"content\" \n" +  
    	                 "fontFamily=\"Dialog\" fontSize=\"12\" fontStyle=\"plain\" \n" +  
    	                 "hasBackgroundColor=\"false\" hasLineColor=\"false\" \n" +  
    	                 "modelPosition=\"c\" textColor=\"#000000\" visible=\"true\" \n" + 
    	                 ">" + compoName + "</y:NodeLabel>\n" +
    	                 "<y:Shape type=\"rectangle\"/>\n" +
    	                 "</y:ShapeNode>";
    	// The graphics use key d0, and the component name is written again under the description
    	// key d1.
    	String temp = getDataTagXMLStr(YFILE_ID_NODEGRAPHICS, theData);
    	addToStringBuffer(temp);
    	
    	temp = getDataTagXMLStr(YFILE_ID_NODE_DECR, compoName);
    	addToStringBuffer(temp);
    }
	// ----------------------------------------------------------------------------------------------
	
    
	// will have the generated GraphML String
	private StringBuffer strBuffer = null;
	
	private Vector<EvaScreenVector> graphsVector = null;
	
	private EvaEdgeVector edgesVector = null;
	
	/** 
	 * Constructor to generate GraphML String
	 * @param csvFile
	 * 
	 * The yED schema is created first, then our own data and edge schema.
	 */
	public EvaGraphML(String csvFile) {
		strBuffer = new StringBuffer();
		graphsVector = new Vector<EvaScreenVector>();
		edgesVector = new EvaEdgeVector();
		
		// GRAPHML_HEADING is static, so this switch lasts for every later instance. It has to
		// happen before the heading is appended.
		if (outputYED)
		    initializeForYED();
		
		addToStringBuffer(XMLHeader);
		addToStringBuffer(GRAPHML_HEADING);
		
		if (outputYED)
			createYedSpecificSchema();
		
		// create data 
		createDataSchema();
		createEdgeSchema();
		
		// The keys stand before the top-level graph, which is directed and holds everything up to
		// getGraphsXMLStrEndTag.
		addToStringBuffer(getGraphsXMLStr(null, true));
		
		// process csv String line by line -- need to store related information
		try (BufferedReader csvReader = new BufferedReader(new FileReader(csvFile))) {
			// Any read error ends reading, but the document is still closed afterwards, so the
			// result holds the rows read so far.
			String curLine = null;
		
			while ((curLine = csvReader.readLine()) != null)
				processCSVString(curLine);
		} catch (Exception e) {
			FTBDebug("EvaGraphML :" + e);
		}
		
		// create GraphML Nodes (subGraphs)
		createGraphMLGraphsNodes();
		// create GraphML Edges
		createGraphMLGraphsEdges();
		
		// close graphs tag
		addToStringBuffer(getGraphsXMLStrEndTag());
		
		// close graphml file
		addToStringBuffer(GRAPHML_ENDING);
	}
	
	/**
	 * Command-line start: writes each given CSV file as a GraphML file beside it
	 * @param args paths of the CSV files
	 */
	public static void main(String[] args) throws IOException {
		if (args.length == 0)
			pln("usage: java -jar eva-graphml.jar <log.csv> [<log.csv> ...]");
		
		for (int i = 0; i < args.length; i++) {
			// log.csv gives log.graphml; another name gets the extension appended
			String graphMLFile = args[i].replaceFirst("\\.csv$", "") + GraphMLExt;
			Writer writer = new OutputStreamWriter(new FileOutputStream(graphMLFile), "UTF-8");
			writer.write(new EvaGraphML(args[i]).getCreatedGraphMLString());
			writer.close();
			pln(graphMLFile);
		}
	}
	
	/**
	 * To access graphml string from outside
	 * @return the currently generated graphml string
	 */
	public String getCreatedGraphMLString() {
		return strBuffer.toString();
	}
	
	// intermediate method -- concatenating the generated string
	private void addToStringBuffer(String str) {
		// Every piece ends with a newline, so multi-line fragments keep their own breaks plus one.
		strBuffer.append(str + "\n");
	}
	
	// variables for control of edges creation
	boolean firstNode = true;
	String source = null;
	String dest = null;
	String edgeAction = null;
	String fromTime = null;
	String toTime = null;
	String curScreen = null;
	
	// CSV processing
	private void processCSVString(String curLine) {
		// Empty fields keep their place. Fewer than five fields throws before any state changes
		// and the line is dropped; fields past the fifth are ignored. The line is XML-escaped
		// first, as every value written comes from it.
		String[] tokenList = escapeXML(curLine).split(DELIMITER, -1);
		
		try {
			String screen = tokenList[0];
			String compoName = tokenList[1];
			String compoType = tokenList[2];
			String action = tokenList[3];
			String logtime = tokenList[4];
			
			// add to the screen's vector
			EvaScreenVector evaVector = null;
			boolean exists = false;
			// Screens keep first-appearance order, which is the order their subgraphs are written.
			for (int i = 0; i < graphsVector.size(); i++) {
				evaVector = graphsVector.get(i);
				if (evaVector.getId().equals(screen)) {
					evaVector.addNode(screen, compoName, compoType, action, logtime);
					exists = true;
					break;
				}
			}
			// no vector for this screen yet.
			if (exists == false) {
				// add to store structure
				EvaScreenVector evaNewVector = new EvaScreenVector(screen);
				evaNewVector.addNode(screen, compoName, compoType, action, logtime);
				graphsVector.add(evaNewVector);
			} // if
			
			
			// edge creation
			if (firstNode) {
				// A throwaway EvaScreenVector is used only for makeID, so edge endpoints carry the
				// same ids that addNode gives the nodes.
				source = new EvaScreenVector("temporary").makeID(screen, compoName, compoType);
				edgeAction = action;
				fromTime = logtime;
				firstNode = false;
				curScreen = screen;
			} else { // if source is already set
				toTime = logtime;
				boolean curScreenEqual = true;
				if (curScreen.equals(screen)) {
					dest = new EvaScreenVector("temporary").makeID(screen, compoName, compoType);
				} else {
					// On a screen change the edge targets the group node, whose id is the raw
					// screen string, not a component.
					dest = screen;
					curScreen = screen;
					curScreenEqual = false;
				}
				// If duration parsing throws here, the node is already stored but source and
				// fromTime keep their old values, so the next good row links from the older
				// source.
				edgesVector.addEdge(source, dest, edgeAction, fromTime, toTime);
				
				if (curScreenEqual)
					source = dest;
				else
					source = new EvaScreenVector("temporary").makeID(screen, compoName, compoType);
				
				dest = null;
				edgeAction = action;
				// The next edge starts timing at this row, so each duration is the gap between
				// consecutive rows.
				fromTime = toTime;
				toTime = null;
			}
		} catch (Exception e) {
			FTBDebug("processCSVString =" + e);
		}
	}
	
	// create GraphML Graphs Edges (edge)
	private void createGraphMLGraphsEdges() {
		Hashtable tempTable = null;
		
		addToStringBuffer("<!--- Add Edges -->");
		for (int i = 0; i < edgesVector.size(); i++) {
			tempTable = (Hashtable)edgesVector.get(i);
			addToStrBufferEdgeXMLStr(tempTable);	
		}
	}
	
	// number of the next edge label, counted from 1 in each document
	private int edgeCount = 1;
	
	// create small pieces
	private void addToStrBufferEdgeXMLStr(Hashtable<String, String> table) {
		// generate edge Tag str
		String id = table.get(ATTR_ID);
		String source = table.get(ATTR_SOURCE);
		String target = table.get(ATTR_TARGET);
		String action = table.get(EVA_ACTION);
		String duration = table.get(EVA_DURATION_MSECS);
		String temp = getEdgeTagXMLStr(id, source, target);
		addToStringBuffer(temp);
		
		// yed processing
		if (outputYED) {
			// make label
			String theLabel = (edgeCount ++) + ". " + "(" + action + ")" + "\n" + duration + " msecs";
			
			// data part
			String theData = "<y:PolyLineEdge>\n" + 
			                 "<y:LineStyle color=\"#000000\" type=\"line\" width=\"1.0\"/>\n" + 
			                 "<y:Arrows source=\"none\" target=\"delta\"/>" +
			                 "<y:EdgeLabel alignment=\"center\" distance=\"2.0\" fontFamily=\"Dialog\" \n" + 
			                 "fontSize=\"10\" fontStyle=\"plain\" hasBackgroundColor=\"false\" \n" + 
			                 "hasLineColor=\"false\" modelName=\"six_pos\" modelPosition=\"tail\" \n" + 
			                 "preferredPlacement=\"anywhere\" ratio=\"0.5\" textColor=\"#000000\" visible=\"true\" \n" + 
			                 ">" + theLabel + "</y:EdgeLabel>" +
			                 "</y:PolyLineEdge>\n";
	        temp = getDataTagXMLStr(YFILE_ID_EDGEGRAPHICS, theData);
	        addToStringBuffer(temp);
		}
		
		// action
		temp = getDataTagXMLStr(EVA_EDGE_ACTION, action);
		addToStringBuffer(temp);
		
		// duration
    	temp = getDataTagXMLStr(EVA_DURATION_MSECS, duration);
    	addToStringBuffer(temp);
    	
    	// edge tag end
    	temp = getEdgeTagXMLStrEnd();
		addToStringBuffer(temp);
	}
	
	// edge Tag get tag str
    private String getEdgeTagXMLStr(String id, String source, String target) {
        return "<" + TAG_EDGE + " " + 
        	ATTR_ID + "=\"" + id + "\" " +
        	ATTR_SOURCE + "=\"" + source + "\" " +
        	ATTR_TARGET + "=\"" + target + "\">";
    }
    
    // edge Tag end XML tag
    private String getEdgeTagXMLStrEnd() {
    	return "</" + TAG_EDGE + ">";
    }
    
	// create GraphML Graphs Nodes (subGraphs)
	private void createGraphMLGraphsNodes() {
		EvaScreenVector logVector = null;
		Hashtable tempTable = null;
		
		addToStringBuffer("<!--- Add Nodes -->");
		for (int i = 0; i < graphsVector.size(); i++) {
			logVector = graphsVector.get(i);
			// create subgraph
			addToStringBuffer(getSubGraphsXMLStr(logVector.getId(), true));
			// add nodes to subGraph
			for (int j = 0; j < logVector.size(); j++) {
			tempTable = logVector.getNodeTable(j);
			addToStrBufferNodesXMLStr(tempTable);
			}
			// close subGraph
			addToStringBuffer(getSubGraphsXMLStrEndTag());
		}
		
	}
	
	
	// graph Tag get tag str
    private String getGraphsXMLStr(String graphId, boolean isDirected) {
    	// A null graphId leaves out the id attribute; the top-level graph is written this way.
    	String temp = "";
    	if (graphId != null)
			temp = "<" + TAG_GRAPH + " " +  ATTR_ID + "=\"" + graphId + "\" " + 
					ATTR_EDGEDEFAULT + "=\"" + (isDirected == true ? VALUE_DIRECTED : VALUE_UNDIRECTED) + "\" " + ">";
    	else
    		temp = "<" + TAG_GRAPH + " " + 
    		       ATTR_EDGEDEFAULT + "=\"" + (isDirected == true ? VALUE_DIRECTED : VALUE_UNDIRECTED) + "\" " + ">";
    	
    	return temp;
    }
    
    // get graphs XMLTag
    private String getGraphsXMLStrEndTag() {
		return "</" + TAG_GRAPH + ">";
    }
    
	// get subGraphs Tag str
    // yFiles processsing now
    private String getSubGraphsXMLStr(String graphId, boolean isDirected) {
    	String temp = "";

    	if (outputYED) {
    		// yfiles.foldertype="group" makes yEd draw this node as a container around its inner
    		// graph.
    		temp =  "<" + TAG_NODE + " " + ATTR_ID + "=\"" + graphId + "\" yfiles.foldertype=\"group\">\n";
    		String theData = "<y:ShapeNode>\n" + 
    					 	 "<y:NodeLabel alignment=\"center\" autoSizePolicy=\"content\" fontFamily=\"Tahoma\" fontSize=\"12\" fontStyle=\"plain\" hasBackgroundColor=\"false\" modelPosition=\"tl\" textColor=\"#000000\" visible=\"true\" \n" + 
                         ">" + graphId + "</y:NodeLabel>\n" +
                         "<y:Shape type=\"rectangle\"/>\n" +
                         "</y:ShapeNode>";
    		temp += getDataTagXMLStr(YFILE_ID_NODEGRAPHICS, theData);
		} else {
			temp =  "<" + TAG_NODE + " " + ATTR_ID + "=\"" + graphId + "\">\n";
		}
    	
    	if (graphId != null)
    		temp += "<" + TAG_GRAPH + " " +  ATTR_ID + "=\"" + graphId + "\" " + 
				ATTR_EDGEDEFAULT + "=\"" + (isDirected == true ? VALUE_DIRECTED : VALUE_UNDIRECTED) + "\"" + ">";
    	else
    		temp += "<" + TAG_GRAPH + " " + ATTR_EDGEDEFAULT + "=\"" + (isDirected == true ? VALUE_DIRECTED : VALUE_UNDIRECTED) + "\"" + ">";
    	
    	return temp;
    }
    
    // closes the inner graph and its enclosing group node
    private String getSubGraphsXMLStrEndTag() {
		return "</" + TAG_GRAPH + ">" + "\n</" + TAG_NODE + ">";
    }
    
    // from CSV string
	private void addToStrBufferNodesXMLStr(Hashtable<String, String> table) { 
		// first node tag - not closed yet
		String id = table.get(EVA_UNIQUE_ID);
		String compoName = table.get(EVA_COMPONAME);
		String compoType = table.get(EVA_COMPOTYPE);
    	String action = table.get(EVA_ACTION);
    	String logTime = table.get(EVA_LOGTIME);
		
        String temp = getNodeTagXMLStr(id);
        addToStringBuffer(temp);
        
        // for yed
        if (outputYED) {
        	addYEDToStrBufferNodesXMLStr(compoName, compoType);
        }
        
        // data nodes within the <node>
        //compoName
        temp = getDataTagXMLStr(EVA_COMPONAME, compoName);
        addToStringBuffer(temp);
        
        //compoType
        temp = getDataTagXMLStr(EVA_COMPOTYPE, compoType);
        addToStringBuffer(temp);
        
        //action
        temp = getDataTagXMLStr(EVA_ACTION, action);
        addToStringBuffer(temp);
        
        //logTime
        temp = getDataTagXMLStr(EVA_LOGTIME, logTime);
        addToStringBuffer(temp);
        
        //the last node tag should be closed
        temp = getNodeTagXMLStrEnd();
		addToStringBuffer(temp);
	}
	
    // little helper tag for readability
    private String getNodeTagXMLStr(String id) {
		return "<" + TAG_NODE + " " + ATTR_ID + "=\"" + id + "\">";
    }
    
    // little helper tag for readability
    private String getNodeTagXMLStrEnd() {
		return "</" + TAG_NODE + ">";
    }
	
    // more common used -- data Tag
    private String getDataTagXMLStr(String key, String data) {
		return "<" + TAG_DATA + " " + TAG_KEY + "=\"" + key + "\">" + data +
		"</" + TAG_DATA + ">";
    }
    
	// EvaLogger related data type
	private void createDataSchema() {
		addToStringBuffer("<!--- Data Schema for EvaLogger -->");
		// create for EVA_COMPONAME
		addToStringBuffer(getDataOrNodeSchemaXMLStr(EVA_COMPONAME, VALUE_NODE, EVA_COMPONAME, VALUE_STRING));
		// create for EVA_COMPOTYPE
		addToStringBuffer(getDataOrNodeSchemaXMLStr(EVA_COMPOTYPE, VALUE_NODE, EVA_COMPOTYPE, VALUE_STRING));
		// create for EVA_ACTION
		addToStringBuffer(getDataOrNodeSchemaXMLStr(EVA_ACTION, VALUE_NODE, EVA_ACTION, VALUE_STRING));
		// create for EVA_LOGTIME
		addToStringBuffer(getDataOrNodeSchemaXMLStr(EVA_LOGTIME, VALUE_NODE, EVA_LOGTIME, VALUE_STRING));
	}

	// builds a <key> schema element
    private String getDataOrNodeSchemaXMLStr(String id, String forWhich, String name, String type) {
    	return "<" + TAG_KEY + " "+ 
    	               ATTR_ID + "=\"" + id + "\" " +
    	               ATTR_FOR + "=\"" + forWhich + "\" " +
    	               ATTR_NAME + "=\"" + name + "\" " +
    	               ATTR_TYPE + "=\"" + type + "\" " + "/>";
    }
    
	// EvaLogger related edge type
	private void createEdgeSchema() {
		addToStringBuffer("<!--- Edge Schema for EvaLogger -->");
		//create for EVA_DURATION_MSECS
		addToStringBuffer(getDataOrNodeSchemaXMLStr(EVA_DURATION_MSECS, VALUE_EDGE, EVA_DURATION_MSECS, VALUE_INT));
		// create for EVA_ACTION
		addToStringBuffer(getDataOrNodeSchemaXMLStr(EVA_EDGE_ACTION, VALUE_EDGE, EVA_ACTION, VALUE_STRING));
	}

    
	
    // escapes the markup characters of text written into XML text or attributes
    private static String escapeXML(String str) {
    	return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    /** Helper functions for debugging purposes ------------------- BEGIN */
    public static void FTBDebug(String msg) {
    	System.out.println("[FTBDebug]" + msg);
    }

    public static void p(Object o) {
	System.out.print(o);
    }

    public static void pln(Object o) {
	System.out.println(o);
    }
	
    /** Helper functions end ----------------------------------------------- END */
	
    // inner class
    class EvaEdgeVector extends Vector {
    	
        public void addEdge(String source, String dest, String action, String fromTime, String toTime) {
        	Hashtable<String, String> edgeTable = new Hashtable<String, String>();
        	String uniqueID = makeID(source, dest, fromTime, toTime);
        	
           	edgeTable.put(ATTR_ID, uniqueID);
           	edgeTable.put(ATTR_SOURCE, source);
           	edgeTable.put(ATTR_TARGET, dest);
        	edgeTable.put(EVA_ACTION, action);
        	edgeTable.put(EVA_DURATION_MSECS, getTimeDurationInMsecs(fromTime, toTime));
        	
        	add(edgeTable);
        }
        
        /**
         * Times must be H:M:S with three integer fields; fractions or missing fields throw.
         * Example: 10:00:05 is 36005000, 10:01:02 is 36062000, so the duration is "57000". A pair
         * crossing midnight, 23:59:59 to 00:00:01, gives -86398000.
         */
        private String getTimeDurationInMsecs(String fromTime, String toTime) {
        	String duration = "0";

        	long fromTimeLong = 0;
        	long toTimeLong = 0;
        	long hourToMsec = 60*60*1000;
        	long minsToMsec = 60*1000;
        	long secsToMsec = 1000;
        	
        	StringTokenizer tokenizer = new StringTokenizer(fromTime, ":");
        	fromTimeLong = Long.parseLong(tokenizer.nextToken()) * hourToMsec;
        	fromTimeLong += Long.parseLong(tokenizer.nextToken()) * minsToMsec;
        	fromTimeLong += Long.parseLong(tokenizer.nextToken()) * secsToMsec;
        	
        	tokenizer = new StringTokenizer(toTime, ":");
        	toTimeLong = Long.parseLong(tokenizer.nextToken()) * hourToMsec;
        	toTimeLong += Long.parseLong(tokenizer.nextToken()) * minsToMsec;
        	toTimeLong += Long.parseLong(tokenizer.nextToken()) * secsToMsec;
        	
        	duration = Long.toString(toTimeLong - fromTimeLong);
        	return duration;
        }
        
        /**
         * Endpoint ids without spaces, followed by the time digits without colons: "a", "b",
         * 10:00:05, 10:01:02 give "ab100005100102". Two edges with the same endpoints and times
         * get the same id.
         */
        private String makeID(String source, String dest, String fromTime, String toTime) {
        	StringBuffer theID = new StringBuffer();
        	// consider only source and dest -- remove the blank
        	theID.append(source.replaceAll(" ", ""));
        	theID.append(dest.replaceAll(" ", ""));

        	// consider fromTime and toTime
        	StringTokenizer temp = new StringTokenizer(fromTime, ":");
        	while (temp.hasMoreTokens()) {
        		theID.append(temp.nextToken());
        	}
        	
        	temp = new StringTokenizer(toTime, ":");
        	while (temp.hasMoreTokens()) {
        		theID.append(temp.nextToken());
        	}
        	
        	return theID.toString();
        }
    }
    
    /**
     * Holds one screen's components as tables keyed by the EVA_ field names, in first-seen order.
     */
    class EvaScreenVector {
    	private String screenSetID;
    	private Vector<Hashtable> logVector;
    	
    	public EvaScreenVector(String ID) {
    		screenSetID = ID;
    		logVector = new Vector<Hashtable>();
    	}
    	
    	public String getId() {
    		return screenSetID;
    	}
    	
    	public Hashtable<String, String> getNodeTable(int location) {
    		return logVector.get(location);
    	}
    	
    	/**
    	 * Tables are keyed by field names, so containsKey here matches only when uniqueID is one
    	 * of those names.
    	 */
    	public Hashtable<String, String> getNode(String uniqueID) {
    		Hashtable<String, String> tableObj = null;
    		
    		for (int i = 0; i < logVector.size(); i++) {
    			Hashtable<String, String> temp = logVector.get(i);
    			if (temp.containsKey(uniqueID)) {
    				tableObj = temp;
    				break;
    			}
    		}
    		
    		return tableObj;
    	}
    	
    	public int size() {
    		return logVector.size();
    	}
    	
    	public void addNode(String screen, String compoName, String compoType, String action, String logTime) {
    		String uniqueID = makeID(screen, compoName, compoType);
    		if (contains(uniqueID) == false) {
    			Hashtable<String, String> tempTable = new Hashtable<String, String>();
    			tempTable.put(EVA_UNIQUE_ID, uniqueID);
    			tempTable.put(EVA_COMPONAME, compoName);
    			tempTable.put(EVA_COMPOTYPE, compoType);
    			tempTable.put(EVA_ACTION, action);
    			tempTable.put(EVA_LOGTIME, logTime);
    			
    			logVector.add(tempTable);
    		}
    	}
    	
    	private boolean contains(String uniqueID) {
    		boolean hasNode = false;
    		
    		for (int i = 0; i < logVector.size(); i++) {
    			Hashtable tempTable = logVector.get(i);
    			// Hashtable.contains searches values, not keys, so a component counts as present
    			// when any stored value equals uniqueID. A component repeated on a screen keeps
    			// the action and logTime of its first row only.
    			if (tempTable.contains(uniqueID)) {
    				hasNode = true;
    				break;
    			}
    		}
    		
    		return hasNode;
    	}
    	
        public String makeID(String screen, String compoName, String compoType) {
        	StringBuffer theID = new StringBuffer();
        	String temp;
        	
        	// The first character of screen is dropped and spaces are removed, e.g. screen
        	// "#Login", compoName "OK Button", compoType "JButton" give "LoginOKButtonJButton". An
        	// empty screen throws StringIndexOutOfBoundsException.
        	temp = screen.substring(1);
        	theID.append(temp.replaceAll(" ", ""));
        	theID.append(compoName.replaceAll(" ", ""));
        	theID.append(compoType.replaceAll(" ", ""));
        	
        	return theID.toString();
        }

    }
}
