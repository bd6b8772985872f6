/*
 * Checks that data binding returns the project's binding classes for two layouts. One test binds
 * an inflated row, sets its texts and checks that the binding is registered on the row. The other
 * matches each declared field of the base binding to the view whose id has the same name.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import co.sansa.opszl.R;

/** DataBindingUtil makes the hand-written bindings for their layouts. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chatCommentBindsItsTexts() {
        View row = LayoutInflater.from(context).inflate(R.layout.chat_comment, null);
        ChatCommentBinding binding = DataBindingUtil.bind(row);
        binding.setSenderName("Asha");
        binding.setMessageText("Class moved to 5 pm");
        // Variable id 9 goes through the generic setter, yet its text must still reach the comment
        // view; executePendingBindings applies all three values at once.
        binding.setVariable(9, "Noted");
        binding.executePendingBindings();
        assertEquals("Asha", binding.tvSenderName.getText().toString());
        assertEquals("Class moved to 5 pm", binding.tvMessage.getText().toString());
        assertEquals("Noted", binding.tvComment.getText().toString());
        assertSame(binding, DataBindingUtil.getBinding(row));
    }

    @Test
    public void tutorViewHoldsEachControlUnderItsName() throws Exception {
        TutorViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tutor_view, null, false);
        for (Field field : BaseTutorBinding.class.getDeclaredFields()) {
            // Each field name is resolved as an id resource name, and a view carrying a different
            // id fails with the field's name as the message.
            int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
            assertEquals(field.getName(), id, ((View) field.get(binding)).getId());
        }
    }
}
