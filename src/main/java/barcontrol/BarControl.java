/*
 * Contract for a movable page bar: its vertical position, visibility, page number display and
 * layout against a PageContainer.
 */
package barcontrol;

import app.render.PageContainer;

public interface BarControl {
   void setBarTop(float top);

   float getBarTop();

   void hideBar();

   void setVisibility(boolean visible);

   void setPageNum(int pageNum);

   void showBar();

   void setupLayout(PageContainer container);

   void resetBar();
}
