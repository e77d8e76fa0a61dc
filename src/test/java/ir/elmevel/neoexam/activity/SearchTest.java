/*
 * Tests the search form opened from home's menu: three triables in two groups are stored, the
 * name, age and date fields and the group spinner are filled, and the search is submitted. Each
 * check reads the first names from the result screen the search starts. The cases show that empty
 * fields leave the list unfiltered, that filled criteria narrow it together, and that an age or
 * date range can be bounded at either end alone.
 */
package ir.elmevel.neoexam.activity;

import static ir.elmevel.neoexam.activity.HomeTest.addTriable;
import static ir.elmevel.neoexam.activity.HomeTest.listed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.database.ExamDao;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.GroupInfo;

public class SearchTest extends AppTestSupport {

    // home's search form, with three triables in two groups
    private static SearchTriableParam openSearch() {
        MainActivity home = registerAndOpenHome();
        ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
        dao.insertGroupInfo(new GroupInfo(0, "Clinic", 1));
        dao.close();
        // Dates are stored as yyyymmdd integers, while the form takes "yyyy/mm/dd". The range
        // 1400/06/01 to 1401/06/01 therefore holds only 14010101.
        addTriable("Ali", "Ahmadi", 20, 14000101, 1, 0);
        addTriable("Reza", "Ahmadi", 30, 14010101, 1, 0);
        addTriable("Alireza", "Karimi", 40, 14020101, 2, 0);
        // The search menu item starts SearchTriableParam, which next returns.
        shadowOf(home).clickMenuItem(R.id.action_Search);
        return next(home, SearchTriableParam.class);
    }

    // fills the form (group: the spinner's position, 0 = none chosen), searches and returns the first names listed
    private static List<String> search(SearchTriableParam form, String fName, String lName, String fromAge, String toAge,
                                       String fromDate, String toDate, int group) {
        type(form, R.id.txt_fName_param, fName);
        type(form, R.id.txt_lName_param, lName);
        type(form, R.id.txt_FromAge_param, fromAge);
        type(form, R.id.txt_ToAge_param, toAge);
        type(form, R.id.txt_FromPersianDate_param, fromDate);
        type(form, R.id.txt_ToPersianDate_param, toDate);
        form.groupSpinner.setSelection(group);
        form.findViewById(R.id.button_searchtriable).performClick();
        idle();
        // The submit button starts SearchTriableResult, whose adapter listed reads.
        return listed(next(form, SearchTriableResult.class));
    }

    @Test
    public void searchFromHomeListsOnlyTheMatchingTriables() {
        // "Ali" also matches a longer first name that contains it, so first-name search is not an
        // exact match.
        assertEquals(List.of("Ali", "Alireza"), search(openSearch(), "Ali", "", "", "", "", "", 0));
    }

    @Test
    public void namesAndGroupEachNarrowTheList() {
        SearchTriableParam form = openSearch();
        assertEquals(List.of("Ali", "Reza"), search(form, "", "Ahmadi", "", "", "", "", 0));
        // Given together, first and last name must both match.
        assertEquals(List.of("Alireza"), search(form, "Ali", "Karimi", "", "", "", "", 0));
        // Spinner position 2 keeps only the triable stored with group id 2.
        assertEquals(List.of("Alireza"), search(form, "", "", "", "", "", "", 2));
        // With every field empty and no group chosen, all three triables are listed in insertion
        // order.
        assertEquals(List.of("Ali", "Reza", "Alireza"), search(form, "", "", "", "", "", "", 0));
    }

    @Test
    public void agesAndDatesFilterByEitherOrBothEnds() {
        SearchTriableParam form = openSearch();
        assertEquals(List.of("Reza"), search(form, "", "", "25", "35", "", "", 0));
        assertEquals(List.of("Ali"), search(form, "", "", "", "25", "", "", 0));
        assertEquals(List.of("Alireza"), search(form, "", "", "35", "", "", "", 0));
        assertEquals(List.of("Reza"), search(form, "", "", "", "", "1400/06/01", "1401/06/01", 0));
        assertEquals(List.of("Ali"), search(form, "", "", "", "", "", "1400/06/01", 0));
        assertEquals(List.of("Alireza"), search(form, "", "", "", "", "1401/06/01", "", 0));
    }
}
