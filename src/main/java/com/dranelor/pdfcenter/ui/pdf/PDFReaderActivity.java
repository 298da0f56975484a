/*
 * Shows an edition's PDF with the Radaee reader, lists its article summary in a side drawer,
 * offers a thumbnail strip, and opens an article screen when a tap lands inside a zoning zone.
 * show() passes only ids in an Intent; onCreate resolves them through ObjectStore and then builds
 * the views, the drawer, the opened document, the summary and the zoning, in that order. The later
 * steps read views that setupViews finds and the edition that onCreate fetches. currentPageNumber
 * is updated by OnPDFPageChanged and read by tap handling and by the thumbnail button, so all
 * three agree on the page. The summary and zoning stay null until their ObjectStore callbacks
 * deliver them.
 */
package com.dranelor.pdfcenter.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.reader.ReaderController;
import com.radaee.util.PDFFileStream;
import com.radaee.util.PDFThumbView;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;
import com.radaee.view.PDFViewThumb;
import com.dranelor.pdfcenter.R;
import com.dranelor.pdfcenter.backend.ObjectStore;
import com.dranelor.pdfcenter.backend.callback.EditionPDFSummaryCallback;
import com.dranelor.pdfcenter.backend.callback.EditionZoningCallback;
import com.dranelor.pdfcenter.backend.model.Edition;
import com.dranelor.pdfcenter.backend.model.Publication;
import com.dranelor.pdfcenter.backend.model.Title;
import com.dranelor.pdfcenter.backend.model.summary.ArticleEntry;
import com.dranelor.pdfcenter.backend.model.zoning.PageEntry;
import com.dranelor.pdfcenter.backend.model.zoning.ZoneEntry;
import com.dranelor.pdfcenter.backend.util.DateUtil;
import com.dranelor.pdfcenter.ui.pdf.article.PDFArticleActivity;

import java.util.Iterator;
import java.util.List;

public class PDFReaderActivity extends ActionBarActivity implements PDFView.PDFViewListener {
    private static final String TAG = "PDFReaderActivity";

    protected static final String TITLE_KEY = "title";
    protected static final String EDITION_KEY = "edition";
    protected static final String PUBLICATION_KEY = "publication";

    private DrawerLayout drawerLayout;
    private ListView drawerMenuListView;
    private ActionBarDrawerToggle drawerToggle;

    private Title title;
    private Edition edition;
    private Publication publication;
    private List<ArticleEntry> summary;
    private SparseArray<PageEntry> zoning;
    private boolean isThumbsOpen = false;
    /**
     * Stays -1 until the document opens, then follows the page reported by the viewer, counted
     * from 0.
     */
    private int currentPageNumber = -1;

    private ReaderController m_vPDF = null;
    /**
     * Created eagerly; setupRadaee opens the stream and then opens the document on it, and
     * onDestroy closes both.
     */
    private Document m_doc = new Document();
    private PDFFileStream m_stream = new PDFFileStream();

    private FrameLayout pdfViewContainer = null;
    private ImageButton pdfThumbnailButton = null;
    private PDFThumbView pdfThumbnailView = null;

    /**
     * Only the ids are put in the Intent, so the three objects must be retrievable from
     * ObjectStore when onCreate runs.
     */
    public static void show(Context context, Title title, Edition edition, Publication publication) {
        Intent editionIntent = new Intent(context, PDFReaderActivity.class);
        editionIntent.putExtra(TITLE_KEY, title.getId());
        editionIntent.putExtra(EDITION_KEY, edition.getId());
        editionIntent.putExtra(PUBLICATION_KEY, publication.getId());
        context.startActivity(editionIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieving passed value and fetching them from the object store
        if (this.getIntent() != null) {
            String titleId = this.getIntent().getStringExtra(TITLE_KEY);
            String editionId = this.getIntent().getStringExtra(EDITION_KEY);
            String publicationId = this.getIntent().getStringExtra(PUBLICATION_KEY);

            this.title = ObjectStore.getInstance().fetchTitle(titleId);
            this.edition = ObjectStore.getInstance().fetchEdition(editionId);
            this.publication = ObjectStore.getInstance().fetchPublication(this.title, publicationId);
        }

        // Initializing the views
        this.setupViews();

        // Initializing the drawer
        this.setupDrawer();

        // Initializing RADAEE SDK
        this.setupRadaee();

        // Loading PDF summary
        this.setupSummary();

        // Loading PDF Zoning
        this.setupZoning();
    }

    @Override
    public void onDestroy() {
        // Releases resources in the reverse of the order setupRadaee builds them: thumbnail strip,
        // controller, then document, then the stream the document was opened on. Each one is
        // nulled so a repeated pass skips it.
        if(pdfThumbnailView != null) {
            pdfThumbnailView.thumbClose();
        }
        if(m_vPDF != null) {
            m_vPDF.close();
            m_vPDF = null;
        }
        if(m_doc != null) {
            m_doc.Close();
            m_doc = null;
        }
        if(m_stream != null) {
            m_stream.close();
            m_stream = null;
        }
        Global.RemoveTmp();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle consumes the home button tap to open or close the drawer; any other item goes
        // to the default handling.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer indicator matches the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupViews() {
        this.setContentView(R.layout.pdfreader_activity);
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.pdfreader_drawer);
        this.drawerMenuListView = (ListView) this.findViewById(R.id.pdfreader_drawer_summary_menu);

        // Initialize the main PDF Views
        this.pdfViewContainer = (FrameLayout) findViewById(R.id.pdfview_container);

        // Initializing Thumbnail views
        this.pdfThumbnailView = (PDFThumbView) findViewById(R.id.pdfview_thumbs);
        
        final Handler handler = new Handler();
        // The thumbnail strip is hidden two seconds after setup, which matches isThumbsOpen
        // starting false.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            	pdfThumbnailView.setVisibility(View.GONE);
          }
        }, 2000);
        
        this.pdfThumbnailButton = (ImageButton) this.findViewById(R.id.button_pdf_thumbnail);
    }

    private void setupDrawer() {
        // Change the default icon of the action bar
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setIcon(android.R.color.transparent);

        // Setup the proper title for the action bar
        String formattedDate = DateUtil.formatForDisplay(this.publication.getPublicationDate());
        // For example, reference "42" gives "N°42 - " followed by the date from
        // DateUtil.formatForDisplay.
        String title = String.format("N°%s - %s", this.edition.getReference(), formattedDate);
        this.getSupportActionBar().setTitle(title);

        // Click listener
        this.drawerMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The summary is null until the summary callback arrives, so taps before then, or
                // at positions beyond the list, do nothing.
                if (PDFReaderActivity.this.summary != null && PDFReaderActivity.this.summary.size() > 0
                        && PDFReaderActivity.this.summary.size() > position) {
                    // Close the drawer if needed
                    if (PDFReaderActivity.this.drawerLayout != null) {
                        PDFReaderActivity.this.drawerLayout.closeDrawers();
                    }

                    ArticleEntry selectedArticle = PDFReaderActivity.this.summary.get(position);
                    // Summary pages count from 1, the reader from 0; goToPDFPage drops any page
                    // outside the document.
                    int page = selectedArticle.page - 1;
                    goToPDFPage(page);
                }
            }
        });

        // Change the drawer indicator (the hamburger icon)
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.drawable.action_bar_menu_button, R.string.open_menu, R.string.close_menu);
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
    }

    private void setupRadaee() {
        int ret;
        // Global.Init runs before the ReaderController and Document are used.
        Global.Init(this);

        // Initialize main PDF ReaderController
        this.m_vPDF = new ReaderController(this, this);
        m_doc.Close();
        String pdfPath = this.edition.getPDFFilePath();
        this.m_stream.open(pdfPath);
        ret = this.m_doc.OpenStream(this.m_stream, null);
        // Every return code other than 0 ends the activity; the separate cases all do the same
        // thing.
        switch(ret) {
        case 0:
            break;
        case -1:
            finish();
            break;
        case -2:
            finish();
            break;
        case -3:
            finish();
            break;
        case -10:
            finish();
            break;
        default:
            finish();
            break;
        }
        // The controller is only added to the container and the thumbnails only opened when the
        // document opened, so a failed open leaves the container empty while finish() takes
        // effect.
        if(ret == 0) {
            this.m_vPDF.open(m_doc);
            this.pdfViewContainer.addView(this.m_vPDF);
            this.currentPageNumber = 0;
            
            this.pdfThumbnailView.thumbOpen(m_doc, new PDFViewThumb.PDFThumbListener(){
				@Override
				public void OnPageClicked(int pageno) {
					// Tapping a thumbnail goes through goToPDFPage, which checks the range and
					// moves both the main view and the strip.
					goToPDFPage(pageno);
				}
            });
            
            // Click Listener on the button image to show / hide the PDFThumbnail
            this.pdfThumbnailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each press flips the state; the button turns from 0 to 180 degrees when the
					// strip opens and back when it closes.
					PDFReaderActivity.this.isThumbsOpen = !PDFReaderActivity.this.isThumbsOpen;
					int from;
					int to;
					if (PDFReaderActivity.this.isThumbsOpen) {
						from = 0;
						to  = 180;
						pdfThumbnailView.setVisibility(View.VISIBLE);
						// Scrolls the strip to the page being read as soon as it appears.
						pdfThumbnailView.thumbGotoPage(currentPageNumber);
					} else {
						from = 180;
						to  = 0;
						pdfThumbnailView.setVisibility(View.GONE);
					}

					RotateAnimation animation = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setInterpolator(new LinearInterpolator());
					// With a 2 ms duration the turn is nearly instant; setFillAfter keeps the
					// button at its final angle once the animation ends.
					animation.setDuration(2);
					animation.setFillAfter(true);
					pdfThumbnailButton.startAnimation(animation);
				}
			});
        } else
            Log.d(TAG, "Error could not open PDFFile, return code: " + ret);
    }

    private void setupSummary() {
        if (this.edition == null) {
            Log.d(TAG, "Cannot load summary for an empty edition");
        }

        // The callback stores the list and builds the drawer adapter from it; a null list leaves
        // the drawer empty, and an error is only logged.
        ObjectStore.getInstance().getEditionPDFSummary(this.edition, new EditionPDFSummaryCallback() {
            @Override
            public void onEditionPDFSummaryReceived(Edition edition, List<ArticleEntry> summary) {
                if (summary != null) {
                    PDFReaderActivity.this.summary = summary;
                    PDFReaderActivity.this.drawerMenuListView.setAdapter(new PDFSummaryMenuAdapter(PDFReaderActivity.this.title, edition, PDFReaderActivity.this.summary));
                }
            }

            @Override
            public void onEditionPDFSummaryError(Edition edition) {
                Log.e(TAG, "Error while retrieved PDFSummary for edition: " + edition.getId());
            }
        });
    }

    private void setupZoning() {
        // A null zoning result leaves the field unchanged, so taps on pages find no zones.
        ObjectStore.getInstance().getEditionZoning(this.edition, new EditionZoningCallback() {
            @Override
            public void onEditionZoningReceived(Edition edition, SparseArray<PageEntry> zoning) {
                if (zoning != null) {
                    PDFReaderActivity.this.zoning = zoning;
                }
            }

            @Override
            public void onEditionZoningError(Edition edition) {
                Log.e(TAG, "Error while retrieved zoning for edition: " + edition.getId());
            }
        });
    }
    
    /**
     * Move the pdfView to the given page. 
     * If the page does not exist, nothing happen
     * @param index The page index (start from 0)
     */
    private void goToPDFPage(int index) {
    	// Both views move together, so the thumbnail strip keeps showing the page the reader is
    	// on.
    	if (index >= 0 && index < this.m_doc.GetPageCount()) {
 		    this.m_vPDF.gotoPage(index);  
 		    pdfThumbnailView.thumbGotoPage(index);
			}
    }

    /**
     * Handle the tap on the PDF Document
     * 
     * @param x The X position
     * @param y The Y position
     * @return True if the tap has been interpreted and handled, false else
     */
    private boolean handleTap(float x, float y) {
        // The tap is matched against currentPageNumber, the last page reported by
        // OnPDFPageChanged.
        ZoneEntry zone = this.isTapInsideAZone(this.currentPageNumber, x, y);
        if (zone != null) {
            return this.handleTapForZoneEntry(zone);
        }
        return false;
    }

    /**
     * Detect if the given PDF coordinates are inside one of the zone of the given pageNumber.
     * 
     * @param pageNumber The page number (start from 0)
     * @param x The X position
     * @param y The Y position
     * 
     * @return The ZoneEntry if a zone contain theses position, null else
     */
    private ZoneEntry isTapInsideAZone(int pageNumber, float x, float y) {
    	ZoneEntry tappedZone = null;

    	if(zoning == null) {
    		Log.d(TAG, "No Zoning found for this edition");
    		return null;
    	}
    	
    	// Works in screen coordinates: the page's on-screen rectangle is built from the
    	// controller's current X/Y, and each zone is scaled from the zoning's page size onto the
    	// rendered page size and then offset by the page's top-left corner.
    	PDFVPage pdp = this.m_vPDF.getPDFPage(pageNumber);
		int y1_current = 0;
		int x1_current = 0;
		
		// The page's left and top edges, placed in the same coordinate space as the tap.
		y1_current = pdp.GetVY(this.m_vPDF.m_pdv.vGetY()); 
		x1_current = pdp.GetVX(this.m_vPDF.m_pdv.vGetX()); 
		
		// Rectangle containing the entire page relatively to the screen
		int y2_current = y1_current + pdp.GetHeight();
		int x2_current = x1_current + pdp.GetWidth();
		
		Rect pageRect = new Rect(x1_current, y1_current, x2_current, y2_current);
		
		// Check if the tap is inside the current page
		if (pageRect.contains((int)x, (int)y)) { 
			Log.d(TAG,"I DID IT !");
			
			// Zoning counts pages from 1, the reader from 0.
			PageEntry pageEntry = zoning.get(pageNumber + 1);
			
			if (pageEntry != null) {
				// Start zones
				Iterator<ZoneEntry> zoneIterator = pageEntry.zones.iterator();
		
				ZoneEntry zone;
				int realHeight, zoneHeight;
				int realWidth, zoneWidth;
				int zoneYPos;
				int zoneXPos;
	
				while(zoneIterator.hasNext()){
					zone = zoneIterator.next();
					// For example, zone.y 100 on a zoning page 500 high rendered 1000 px high
					// gives 200, so the zone's top is 200 px below the page top.
					realHeight = (int)this.convertPos(zone.y, pageEntry.height, pdp.GetHeight());
					zoneYPos = y1_current + realHeight;
		
					realWidth = (int)this.convertPos(zone.x,pageEntry.width, pdp.GetWidth());
					zoneXPos = x1_current + realWidth;
		
					zoneHeight = (int)this.convertPos(zone.height, pageEntry.height, pdp.GetHeight());
					zoneWidth = (int)this.convertPos(zone.width, pageEntry.width, pdp.GetWidth());
			
					y2_current = zoneYPos + zoneHeight;
					x2_current = zoneXPos + zoneWidth;
		
					Rect zoneRect = new Rect(zoneXPos, zoneYPos, x2_current, y2_current);
		
					Log.d(TAG,"Zone rect computed: " + zoneRect);
					
					// The first zone that contains the tap wins, and the remaining zones are not
					// checked; overlapping zones resolve by list order.
					if (zoneRect.contains((int)x, (int)y)){
						Log.d(TAG,"We got a zone: " + zone);
						tappedZone = zone;
						break;
					}else{
						Log.d(TAG,"Not a zone !");
						// Keeps the result null when no zone matches, including when the loop ends
						// on a miss.
						tappedZone = null;
					}
				}
				//End zones
			} else {
				Log.d(TAG, "No page entry on this page: " + currentPageNumber);
			}
		}
		// Null is returned when the tap falls outside the page rectangle, the page has no zoning
		// entry, or no zone contains it.
		return tappedZone;
    }

    /**
     * Handle the tap action depending on the type of the given ZoneEntry.
     * 
     * @param zone The tapped zone
     * @return True if the tap has been handled, false else
     */
    private boolean handleTapForZoneEntry(ZoneEntry zone) {
        boolean handled = false;
        // Only ARTICLE zones are handled; any other type returns false, so the viewer treats the
        // tap as unhandled.
        if (zone != null && zone.type == ZoneEntry.Type.ARTICLE) {
            Log.d(TAG, "Opening article: " + zone.value + " for edition: " + this.edition.getId());
            PDFArticleActivity.show(this, this.edition, zone.value);
            handled = true;
        }
        return handled;
    }

    /**
     * The viewer events below are not used; a double tap returns false so it is left unhandled.
     */
    @Override
    public boolean OnPDFDoubleTapped(float x, float y) { return false; }

    @Override
    public void OnPDFFound(boolean found) {}

    @Override
    public void OnPDFInvalidate(boolean invalidate) {}

    @Override
    public void OnPDFLongPressed(float x, float y) {}

    @Override
    public void OnPDFPageChanged(int pageno) {
    	// Keeps the thumbnail strip and currentPageNumber in step with the page shown in the main
    	// view.
    	this.pdfThumbnailView.thumbGotoPage(pageno);
    	this.currentPageNumber = pageno;
    }

    @Override
    public void OnPDFPageDisplayed(Canvas arg0, PDFVPage arg1) {}

    @Override
    public void OnPDFSelectEnd() {}

    @Override
    public void OnPDFSelecting(Canvas arg0, int[] arg1, int[] arg2) {}

    @Override
    public void OnPDFShowPressed(float arg0, float arg1) {}

    @Override
    public boolean OnPDFSingleTapped(float x, float y) {
    	Log.d(TAG, "Single tap at coordinate X: " + x + ", Y:" + y);
        // The result goes back to the viewer: true when the tap opened an article, false
        // otherwise.
        boolean wasTapHandled = handleTap(x, y);
        return wasTapHandled;
    }

    /**
     * Conversion Float Function
     */
    private float convertPos(float posToBeConverted, float base, float newBase){
    	// Rescales a value from the base space to the newBase space, e.g. 50 of 500 onto 1000
    	// gives 100. With a base of 0 the float division gives Infinity or NaN, and the int casts
    	// in isTapInsideAZone turn these into Integer.MAX_VALUE or 0.
    	return  (((posToBeConverted*newBase)/base));
    }
}
