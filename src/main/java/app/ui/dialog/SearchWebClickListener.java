package app.ui.dialog;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tellaria.Application;
import com.tellaria.R;

/**
 * The quiz result's "search in web" button: starts a web search for the answer shown, then closes
 * the dialog. Without an app that searches, a toast says so and the dialog stays.
 */
public final class SearchWebClickListener implements View.OnClickListener {
    public final VulgarQuizDialog dialog;

    public SearchWebClickListener(VulgarQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, dialog.questionLabel.getText().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            dialog.getContext().startActivity(intent);
            dialog.dismiss();
        } catch (Throwable noActivity) {
            Toast.makeText(Application.context, R.string.search_in_web, Toast.LENGTH_SHORT).show();
        }
    }
}
