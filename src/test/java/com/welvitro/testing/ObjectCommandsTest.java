package com.welvitro.testing;

import static com.welvitro.testing.Answers.ask;
import static com.welvitro.testing.Answers.body;
import static com.welvitro.testing.Answers.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;

import com.welvitro.example.ExampleApp;
import com.welvitro.example.Host;
import com.welvitro.example.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(HostRunner.class)
@Config(application = ExampleApp.class, qualifiers = "w480dp-h4000dp")
public class ObjectCommandsTest {
    /**
     * The answer for an object id with no object, as 777 is here.
     */
    private static final List<String> ERROR = Arrays.asList("!Exception=Null Pointer");
    private static final List<String> TRUE = Arrays.asList("boolean=true");
    private static final List<String> VOID = Arrays.asList("void=null");

    private static Object object(String id) {
        // Object ids in answers are keys into this cache, which holds the objects themselves.
        return ObjectCacheHolder.getCache().get(Integer.parseInt(id));
    }

    @Test
    public void getFieldsAndSetFieldValReadAndWriteFields() {
        Host host = new Host();
        int number = host.uid("number");
        int button = host.uid("button");
        // Each field name gets its own entry, in request order. An object field comes back as a
        // new id, and a missing field fails only its own entry.
        List<String> fields = ask(host, button, 2, "GetFields", "java.lang.String=mTag", "java.lang.String=mNoSuchField");
        assertTrue(fields.toString(), fields.get(0).startsWith("java.lang.String="));
        assertEquals("button", object(fields.get(0).substring("java.lang.String=".length())));
        assertEquals("!MemberNotFound=", fields.get(1));
        assertEquals(Arrays.asList("int=1"), ask(host, number, 2, "GetFields", "java.lang.String=mValue"));
        assertEquals(ERROR, ask(host, 777, 7, "GetFields", "java.lang.String=mValue"));

        // SetFieldVal answers the value as stored after conversion.
        assertEquals(Arrays.asList("int=5"), ask(host, number, 2, "SetFieldVal", "java.lang.String=mValue", "int=5"));
        assertEquals(5, ((NumberPicker) host.view("number")).getValue());
        // The string "33" is converted to the int field's type.
        assertEquals(Arrays.asList("int=33"), ask(host, button, 2, "SetFieldVal", "java.lang.String=mMinWidth", "java.lang.String=33"));
        // The number after the failure kind is the index of the failing value; 99999999999 does
        // not fit an int.
        assertEquals(Arrays.asList("!TypeOverflow=0"), ask(host, button, 2, "SetFieldVal", "java.lang.String=mMinWidth", "long=99999999999"));
        assertEquals(Arrays.asList("!TypeMismatch=0"), ask(host, button, 2, "SetFieldVal", "java.lang.String=mMinWidth", "java.lang.String=abc"));
        assertEquals(Arrays.asList("!MemberNotFound="), ask(host, button, 2, "SetFieldVal", "java.lang.String=mNoSuchField", "int=1"));
        // A field name with no value fails with an empty value.
        assertEquals(Arrays.asList("!InvalidParamCount="), ask(host, button, 2, "SetFieldVal", "java.lang.String=mMinWidth"));
        assertEquals(ERROR, ask(host, 777, 7, "SetFieldVal", "java.lang.String=mValue", "int=5"));
    }

    @Test
    public void invokeMethodCallsConvertsAndReleases() {
        Host host = new Host();
        int edit = host.uid("edit");
        int number = host.uid("number");
        int button = host.uid("button");
        // The edit text is "Ann", so length() answers 3.
        assertEquals(Arrays.asList("int=3"), ask(host, edit, 2, "InvokeMethod", "java.lang.String=length"));
        // The string "7" is converted to setValue's int parameter, and a void method answers
        // "void=null".
        assertEquals(VOID, ask(host, number, 2, "InvokeMethod", "java.lang.String=setValue", "java.lang.String=7"));
        assertEquals(7, ((NumberPicker) host.view("number")).getValue());
        // The string "0" converts to false for a boolean parameter.
        assertEquals(VOID, ask(host, button, 2, "InvokeMethod", "java.lang.String=setEnabled", "java.lang.String=0"));
        assertFalse(host.view("button").isEnabled());
        assertEquals(Arrays.asList("!MemberNotFound="), ask(host, edit, 2, "InvokeMethod", "java.lang.String=noSuchMethod"));
        assertEquals(Arrays.asList("!InvalidParamCount="), ask(host, edit, 2, "InvokeMethod", "java.lang.String=length", "int=3"));
        assertEquals(Arrays.asList("!TypeOverflow=0"), ask(host, number, 2, "InvokeMethod", "java.lang.String=setValue", "long=99999999999"));
        // Index 1: the second argument of scrollTo is the one that overflows.
        assertEquals(Arrays.asList("!TypeOverflow=1"), ask(host, button, 2, "InvokeMethod", "java.lang.String=scrollTo", "int=1", "long=99999999999"));
        // "yes" is no boolean; the call is not made, so the button stays disabled.
        assertEquals(Arrays.asList("!TypeMismatch=0"), ask(host, button, 2, "InvokeMethod", "java.lang.String=setEnabled", "java.lang.String=yes"));
        assertFalse(host.view("button").isEnabled());

        // an object result is a new id; a String's replace(char, char) takes one character per argument
        String text = one(host, edit, 2, "InvokeMethod", "java.lang.String=getText");
        // The answer to getText is an id, used here as the uid of a class 7 object.
        String string = one(host, Integer.parseInt(text), 7, "InvokeMethod", "java.lang.String=toString");
        assertEquals("Ann", object(string));
        int ann = Integer.parseInt(string);
        // "ab" has two characters and cannot be a char, so argument 1 mismatches.
        assertEquals(Arrays.asList("!TypeMismatch=1"), ask(host, ann, 7, "InvokeMethod", "java.lang.String=replace", "char=n", "java.lang.String=ab"));
        assertEquals("Amm", object(one(host, ann, 7, "InvokeMethod", "java.lang.String=replace", "char=n", "char=m")));

        // __DestroyDispatchObject drops the id its object was handed out under
        int labelView = host.uid("label");
        // The test reads this value as the number of ids handed out: getText raises it by one, and
        // destroying that id lowers it again.
        String count = one(host, -1, -1, "GetApplicationId");
        int label = Integer.parseInt(one(host, labelView, 2, "InvokeMethod", "java.lang.String=getText"));
        assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(one(host, -1, -1, "GetApplicationId")));
        assertEquals(TRUE, ask(host, label, 7, "InvokeMethod", "java.lang.String=__DestroyDispatchObject"));
        assertEquals(count, one(host, -1, -1, "GetApplicationId"));
        // Once destroyed, the id answers like one with no object.
        assertEquals(ERROR, ask(host, label, 7, "InvokeMethod", "java.lang.String=toString"));
    }

    @Test
    public void arrayCommandsReadAndWriteElements() {
        Host host = new Host();
        int array = Integer.parseInt(one(host, host.uid("edit"), 2, "InvokeMethod", "java.lang.String=getDrawableState"));
        // The cache holds the array itself, so writes through SetArrayElement show in state.
        int[] state = (int[]) ObjectCacheHolder.getCache().get(array);
        List<String> all = new ArrayList<>();
        for (int value : state) {
            all.add("int=" + value);
        }
        assertEquals(Arrays.asList("int=" + state.length), ask(host, array, 7, "GetArrayLength"));
        assertEquals(all, ask(host, array, 7, "GetArrayElements"));
        // A single index answers just that element. An index out of range fails with an empty
        // value, and two indexes fail the count.
        assertEquals(all.subList(1, 2), ask(host, array, 7, "GetArrayElements", "int=1"));
        assertEquals(Arrays.asList("!Exception="), ask(host, array, 7, "GetArrayElements", "int=99"));
        assertEquals(Arrays.asList("!InvalidParamCount=0"), ask(host, array, 7, "GetArrayElements", "int=1", "int=1"));
        assertEquals(TRUE, ask(host, array, 7, "SetArrayElement", "int=0", "java.lang.String=42"));
        assertEquals(42, state[0]);
        assertEquals(Arrays.asList("!TypeOverflow=0"), ask(host, array, 7, "SetArrayElement", "int=0", "long=99999999999"));
        assertEquals(Arrays.asList("!TypeMismatch=0"), ask(host, array, 7, "SetArrayElement", "int=0", "java.lang.String=xyz"));

        int label = Integer.parseInt(one(host, host.uid("label"), 2, "InvokeMethod", "java.lang.String=getText"));
        // Splitting the label text on a space gives two words, the second being "form".
        int words = Integer.parseInt(one(host, label, 7, "InvokeMethod", "java.lang.String=split", "java.lang.String= "));
        assertEquals(Arrays.asList("int=2"), ask(host, words, 7, "GetArrayLength"));
        List<String> elements = ask(host, words, 7, "GetArrayElements");
        assertEquals("form", object(elements.get(1).substring("java.lang.String=".length())));
        assertEquals(TRUE, ask(host, words, 7, "SetArrayElement", "int=1", "java.lang.String=list"));
        // String elements are written into the same array the cache holds.
        assertEquals("list", ((String[]) ObjectCacheHolder.getCache().get(words))[1]);
        int button = host.uid("button");
        // On a view, which is no array, each array command answers like a missing object.
        assertEquals(ERROR, ask(host, button, 2, "GetArrayLength"));
        assertEquals(ERROR, ask(host, button, 2, "GetArrayElements"));
        assertEquals(ERROR, ask(host, button, 2, "SetArrayElement", "int=0", "int=1"));
    }

    @Test
    public void typeCommandsDescribeClasses() {
        Host host = new Host();
        // Type commands need no object: uid and class are -1.
        List<String> found = ask(host, -1, -1, "CheckMemberExists", "java.lang.String=android.widget.TextView", "java.lang.String=getText");
        assertEquals(TRUE, found);
        // With uid 0 the answer carries an XML description of the member found.
        assertTrue(host.command(Host.xml("CheckMemberExists", 0, -1, "java.lang.String=android.widget.TextView", "java.lang.String=getText"))
                .contains("<class name=\"android.widget.TextView\"><method name=\"getText\" type=\"java.lang.CharSequence\">"));
        // The answer is still addressed to -1, although the command names uid 0.
        assertTrue(body(host, -1, Host.xml("CheckMemberExists", 0, -1, "java.lang.String=android.view.View", "java.lang.String=mTag"))
                .contains("<field name=\"mTag\" type=\"java.lang.Object\""));
        assertEquals(Arrays.asList("boolean=false"),
                ask(host, -1, -1, "CheckMemberExists", "java.lang.String=android.view.View", "java.lang.String=noSuchMember"));
        assertEquals(Arrays.asList("!MemberNotFound="),
                ask(host, -1, -1, "CheckMemberExists", "java.lang.String=no.Such", "java.lang.String=x"));
        // The hierarchy starts at the superclass, not the class itself; each name is followed by
        // "/" and the whole string is led by "S".
        assertEquals("Sandroid.widget.TextView/android.view.View/java.lang.Object/",
                body(host, -1, Host.xml("TypeHierarhy", 0, -1, "java.lang.String=android.widget.Button")));
        // An unknown class answers as if it were a direct subclass of Object.
        assertEquals("Sjava.lang.Object/", body(host, -1, Host.xml("TypeHierarhy", 0, -1, "java.lang.String=no.Such")));
        assertTrue(body(host, -1, Host.xml("GetTypeInfo", 0, -1, "java.lang.String=android.widget.Space"))
                .startsWith("<class superclass=\"android.view.View\" name=\"android.widget.Space\"><fields>"));
        // An unknown class gets Object as superclass and empty fields and methods.
        assertEquals("<class superclass=\"java.lang.Object\" name=\"no.Such\"><fields /><methods /></class>",
                body(host, -1, Host.xml("GetTypeInfo", 0, -1, "java.lang.String=no.Such")));
    }
}
