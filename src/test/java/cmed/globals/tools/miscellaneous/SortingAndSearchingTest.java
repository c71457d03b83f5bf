/*
 * Checks SortingMethods: inserting form-version metadata in sorted order and finding it by element
 * name, and merge-sorting documents by creation time, oldest first.
 */
package cmed.globals.tools.miscellaneous;

import static org.junit.Assert.assertEquals;

import cmed.globals.entities.CMedFormVersionMetadata;

import com.tmed.cldtoehr.xds.DocumentClientDto;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SortingAndSearchingTest {

	@Test
	public void metadataElementsStaySortedAndAreFoundByName() {
		ArrayList<CMedFormVersionMetadata> metadata = new ArrayList<CMedFormVersionMetadata>();
		// "C" is added twice but only eight entries result, so a duplicate element name is kept
		// once.
		for (String element : new String[] { "G", "A", "E", "C", "F", "B", "D", "C", "H" }) {
			SortingMethods.addFormMetadataElementToArrayList(metadata, new CMedFormVersionMetadata(element, "value of " + element));
		}
		StringBuilder order = new StringBuilder();
		for (CMedFormVersionMetadata element : metadata) {
			order.append(element.getStrMetadataElement());
		}
		assertEquals("ABCDEFGH", order.toString());
		assertEquals("value of F", SortingMethods.searchFormMetadata(metadata, "F").getStrMetadataValue());
		// A name that is not found gives an entry with an empty element name rather than null.
		assertEquals("", SortingMethods.searchFormMetadata(metadata, "Z").getStrMetadataElement());
	}

	private static DocumentClientDto created(String creationTime) {
		DocumentClientDto document = new DocumentClientDto();
		document.setCreationTime(creationTime);
		return document;
	}

	@Test
	public void documentsAreSortedByCreationTimeOldestFirst() {
		DocumentClientDto noon = created("20240115120000");
		// The times differ in length, and one carries a zone suffix, yet they still sort oldest
		// first.
		DocumentClientDto morning = created("202401150800");
		DocumentClientDto earlier = created("20231231235959+0000");
		DocumentClientDto later = created("20240116000000");
		// The getter name passed in selects which value the documents are compared on.
		ArrayList<DocumentClientDto> sorted = SortingMethods.mergeSort(new ArrayList<DocumentClientDto>(Arrays.asList(noon, later, morning, earlier)), "getCreationTime");
		assertEquals(Arrays.asList(earlier, morning, noon, later), sorted);
	}
}
