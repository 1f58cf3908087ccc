/*
 * Edits the attendance rules form through editRules, which replays the whole form as getRule shows
 * it, changing only some fields. One test checks that a change is shown in the form and written to
 * target/test-settings.properties, then restores the old values in a finally block. The other
 * checks that an empty report symbol refuses the whole edit.
 */
package com.zk.att.web;

import static com.zk.att.AppClient.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

import org.junit.Test;

public class AttRuleActionIT {

    /** Posts the rules form as getRule shows it, with the given fields changed. */
    static String editRules(String... changes) throws Exception {
        List<String> fields = new ArrayList<String>();
        Matcher m = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(post("/attRuleAction_getRule.action"));
        while (m.find()) {
            fields.add(m.group(1));
            fields.add(StringEscapeUtils.unescapeHtml(m.group(2)));
        }
        for (int i = 0; i < changes.length; i += 2) {
            // fields alternates names and values, so a field's value sits just after its name.
            fields.set(fields.indexOf(changes[i]) + 1, changes[i + 1]);
        }
        return post("/attRuleAction_edit.action", fields.toArray(new String[0]));
    }

    @Test
    public void changedRulesAreShownAndKept() throws Exception {
        assertTrue(post("/attRuleAction_getRule.action").contains("name=\"leave\" value=\"○\""));
        try {
            assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", editRules("leave", "L\"", "lateOneEnd", "15"));
            String form = post("/attRuleAction_getRule.action");
            // The form escapes the quote as &quot;.
            assertTrue(form, form.contains("name=\"leave\" value=\"L&quot;\"") && form.contains("name=\"lateOneEnd\" value=\"15\""));
            Properties saved = new Properties();
            // The leave symbol is saved in the settings file under the key att.Leave.
            saved.load(new FileInputStream("target/test-settings.properties"));
            assertEquals("L\"", saved.getProperty("att.Leave"));
        } finally {
            // Puts back the leave symbol ○ and lateOneEnd 10, which other tests expect.
            editRules("leave", "○", "lateOneEnd", "10");
        }
    }

    @Test
    public void anEmptySymbolIsRefused() throws Exception {
        assertEquals("{\"ret\":\"500\",\"msg\":\"Every report symbol must be filled in\"}", editRules("out", "", "lateOneEnd", "20"));
        // lateOneEnd is still 10, so the refused edit saved none of its fields, not even the valid
        // one.
        assertTrue(post("/attRuleAction_getRule.action").contains("name=\"lateOneEnd\" value=\"10\""));
    }
}
