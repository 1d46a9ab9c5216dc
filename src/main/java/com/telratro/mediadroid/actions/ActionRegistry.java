/*
 * Keeps one process-wide list of media actions, built by loadActions from the class names in the
 * md_actions string array and filtered per video by getAvailableActions. loadActions must run
 * before any lookup, or every lookup returns an empty list. Each reload replaces the whole list,
 * and action order follows the resource array.
 */
package com.telratro.mediadroid.actions;

import android.content.Context;
import android.content.res.Resources;

import com.telratro.mediadroid.R;
import com.telratro.mediadroid.actions.interfaces.MediaAction;
import com.telratro.vihosts.models.Video;

import java.util.ArrayList;
import java.util.List;

public class ActionRegistry
{
    /**
     * Shared static state that both methods read or rewrite.
     */
    private static final List<MediaAction> actions = new ArrayList<>();

    public static List<MediaAction> getAvailableActions(Context context, Video video)
    {
        List<MediaAction> availableActions = new ArrayList<>();

        for(MediaAction action : actions)
        {
            if(action.isAvailable(context, video))
            {
                availableActions.add(action);
            }
        }

        return availableActions;
    }

    public static void loadActions(Context context)
    {
        Resources resources = context.getResources();
        actions.clear();
        String[] actionList = resources.getStringArray(R.array.md_actions);

        for(String actionName : actionList)
        {
            MediaAction action;

            try
            {
                // Each name must be a fully qualified class with a public no-argument constructor;
                // if loading, building or casting fails, that name is skipped without notice.
                action = (MediaAction) Class.forName(actionName).newInstance();
            }

            catch(Exception e)
            {
                continue;
            }

            actions.add(action);
        }
    }
}
