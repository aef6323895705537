/*
 * Checks the conversion of CSV logs (window, component, class, action, time) into GraphML from end
 * to end. Each test writes its rows into a temporary folder and runs EvaGraphML, either through
 * main or through its constructor. It then parses the output with the JDK DOM parser and compares
 * node ids and edge text. The nodeIds and edges helpers flatten the parsed document into strings,
 * so a single assertEquals checks both order and content.
 */
package nordaNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EvaGraphMLTest {

	/**
	 * TemporaryFolder gives each test a fresh directory, so the .graphml files read back from its
	 * root never carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File csv(String name, String... rows) throws Exception {
		File file = folder.newFile(name);
		// Rows are joined with newlines and no trailing newline, so the last row ends at end of
		// file.
		Files.write(file.toPath(), String.join("\n", rows).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static Document parse(byte[] graphML) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(graphML));
	}

	private static List<String> nodeIds(Document doc) {
		List<String> ids = new ArrayList<String>();
		NodeList nodes = doc.getElementsByTagName("node");
		for (int i = 0; i < nodes.getLength(); i++)
			ids.add(((Element) nodes.item(i)).getAttribute("id"));
		return ids;
	}

	// "source>target action duration" for each edge
	private static List<String> edges(Document doc) {
		List<String> edges = new ArrayList<String>();
		NodeList list = doc.getElementsByTagName("edge");
		for (int i = 0; i < list.getLength(); i++) {
			Element edge = (Element) list.item(i);
			String text = edge.getAttribute("source") + ">" + edge.getAttribute("target");
			// Only the edgeAction and durationInMillisecs values are appended, in document order,
			// so any other data keys on an edge leave the compared string unchanged.
			NodeList data = edge.getElementsByTagName("data");
			for (int j = 0; j < data.getLength(); j++) {
				String key = ((Element) data.item(j)).getAttribute("key");
				if (key.equals("edgeAction") || key.equals("durationInMillisecs"))
					text += " " + data.item(j).getTextContent();
			}
			edges.add(text);
		}
		return edges;
	}

	@Test
	public void mainConvertsEachCsvIntoItsOwnGraphML() throws Exception {
		File log = csv("log.csv",
				"#Login,User Field,JTextField,type,10:00:00",
				"#Login,OK Button,JButton,click,10:00:05",
				"#Login,User Field,JTextField,type,10:00:07",
				"#Main,File Menu,JMenu,select,10:00:09",
				"#Main,Open Item,JMenuItem,click,10:00:12");
		File second = csv("second.csv",
				"#Order,Item <List>,JList,select & drop,11:00:00",
				"#Pay,Card Field,JTextField,type,11:00:04");

		// Both paths go into one call, and each output is then read back as its base name plus
		// .graphml in the same folder.
		EvaGraphML.main(new String[] { log.getPath(), second.getPath() });

		Document doc = parse(Files.readAllBytes(new File(folder.getRoot(), "log.graphml").toPath()));
		NodeList keys = doc.getElementsByTagName("key");
		Set<String> keyIds = new HashSet<String>();
		for (int i = 0; i < keys.getLength(); i++) {
			// Every key must sit directly under the graphml root, and Set.add returning false
			// would expose a repeated key id.
			assertEquals("graphml", keys.item(i).getParentNode().getNodeName());
			assertTrue(keyIds.add(((Element) keys.item(i)).getAttribute("id")));
		}
		assertEquals("[#Login, LoginUserFieldJTextField, LoginOKButtonJButton,"
				+ " #Main, MainFileMenuJMenu, MainOpenItemJMenuItem]", nodeIds(doc).toString());
		List<String> edges = edges(doc);
		// 10:00:00 to 10:00:05 gives 5000, and the label is the action recorded on the source row.
		assertEquals("LoginUserFieldJTextField>LoginOKButtonJButton type 5000", edges.get(0));
		// The component typed into at 10:00:07 links to the #Main window node, reached at
		// 10:00:09, because the next row belongs to another window.
		assertEquals("LoginUserFieldJTextField>#Main type 2000", edges.get(2));
		// Five rows give four consecutive transitions.
		assertEquals(4, edges.size());

		doc = parse(Files.readAllBytes(new File(folder.getRoot(), "second.graphml").toPath()));
		// The angle brackets and ampersand come back intact only if the writer escaped them for
		// the DOM parse, and 11:00:00 to 11:00:04 gives 4000.
		assertEquals("[OrderItem<List>JList>#Pay select & drop 4000]", edges(doc).toString());
		assertTrue(nodeIds(doc).contains("OrderItem<List>JList"));
		assertTrue(doc.getElementsByTagName("y:EdgeLabel").item(0).getTextContent().startsWith("1. (select & drop)"));
	}

	@Test
	public void badRowsAndMissingFileAreSkipped() throws Exception {
		// The two-field row is dropped, and the Cancel row, whose time lacks seconds, still gets a
		// node but no edge, so OK Button links straight to Help Button (10:00:05 to 10:00:09,
		// which is 4000).
		File log = csv("bad.csv",
				"#Login,User Field,JTextField,type,10:00:00",
				"#Login,short row",
				"#Login,OK Button,JButton,click,10:00:05",
				"#Login,Cancel Button,JButton,click,10:00",
				"#Login,Help Button,JButton,click,10:00:09");
		Document doc = parse(new EvaGraphML(log.getPath()).getCreatedGraphMLString().getBytes(StandardCharsets.UTF_8));
		assertEquals("[#Login, LoginUserFieldJTextField, LoginOKButtonJButton, LoginCancelButtonJButton,"
				+ " LoginHelpButtonJButton]", nodeIds(doc).toString());
		assertEquals("[LoginUserFieldJTextField>LoginOKButtonJButton type 5000,"
				+ " LoginOKButtonJButton>LoginHelpButtonJButton click 4000]", edges(doc).toString());

		// A nonexistent input still yields a parseable graphml document, just with no nodes.
		doc = parse(new EvaGraphML(new File(folder.getRoot(), "missing.csv").getPath())
				.getCreatedGraphMLString().getBytes(StandardCharsets.UTF_8));
		assertEquals("graphml", doc.getDocumentElement().getNodeName());
		assertEquals(0, doc.getElementsByTagName("node").getLength());
	}
}
