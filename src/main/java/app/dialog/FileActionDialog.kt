/*
 * Shows a list of actions for one document, with a header row giving its type icon, its name and a
 * value formatted from fileSize, and reports which action row was tapped. createBinding inflates
 * the layout and checks that every row exists. bindView then wires the clicks and chooses which
 * rows are visible from the file type and the compact flag. onClick forwards the tapped row's view
 * ID to the listener passed in. The listener is held only in memory, so onCreate dismisses any
 * instance that was re-created from saved state or built without one.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.binding.FileActionBinding
import app.binding.IconTextRowBinding
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.cloud.FileType
import app.dialog.base.BaseDialogFragment
import app.document.open.FileOpener
import com.lanlevio.document.reader.my.pdf.R

class FileActionDialog(
	private val fileType: FileType?,
	private val fileName: String,
	private val fileSize: Long,
	private val useAltLabel: Boolean = false,
	private val compact: Boolean = false,
	actionListener: DialogInterface.OnClickListener? = null
) : BaseDialogFragment(null), View.OnClickListener {

	/**
	 * Receives every row click from onClick; it is the only output of this dialog, so an instance
	 * without it has nothing to report.
	 */
	private val clickListener = actionListener

	/**
	 * No-argument constructor for framework re-creation. clickListener is null, so onCreate
	 * dismisses it.
	 */
	constructor() : this(null, "", 0L, false, false, null)

	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		attachToParent: Boolean
	): ViewBinding {
		val root = inflater.inflate(R.layout.file_action_dialog, container, false)
		if (attachToParent) {
			container!!.addView(root)
		}
		// missingId is moved to each ID just before that ID's lookup, so when a lookup returns
		// null the exception below names the first missing view; for example, if infoRow is
		// absent, missingId is still R.id.infoRow when the nesting falls through.
		var missingId = R.id.viewPdfRow
		val viewPdfRow = ViewBindings.findChildViewById<View>(root, R.id.viewPdfRow)
		if (viewPdfRow != null) {
			missingId = R.id.infoRow
			val infoView = ViewBindings.findChildViewById<View>(root, R.id.infoRow)
			if (infoView != null) {
				// infoRow is an included layout, so it is wrapped in its own IconTextRowBinding
				// instead of being kept as a plain View.
				val infoRow = IconTextRowBinding.bind(infoView)
				missingId = R.id.moveRow
				val moveRow = ViewBindings.findChildViewById<View>(root, R.id.moveRow)
				if (moveRow != null) {
					missingId = R.id.extraRow
					val extraRow = ViewBindings.findChildViewById<View>(root, R.id.extraRow)
					if (extraRow != null) {
						missingId = R.id.detailsRow
						val detailsRow = ViewBindings.findChildViewById<View>(root, R.id.detailsRow)
						if (detailsRow != null) {
							missingId = R.id.uploadDoc
							// Local names differ from the IDs they look up: convertRow holds
							// R.id.uploadDoc, openRow holds R.id.deleteDoc, deleteRow holds
							// R.id.openDocInfo, and so on down to renameRow, which holds
							// R.id.openWithSplit.
							val convertRow =
								ViewBindings.findChildViewById(root, R.id.uploadDoc) as AppCompatTextView?
							if (convertRow != null) {
								missingId = R.id.openWithOcr
								val wordRow =
									ViewBindings.findChildViewById(root, R.id.openWithOcr) as AppCompatTextView?
								if (wordRow != null) {
									missingId = R.id.pdfOnlyRow
									val pdfOnlyRow =
										ViewBindings.findChildViewById(root, R.id.pdfOnlyRow) as AppCompatTextView?
									if (pdfOnlyRow != null) {
										missingId = R.id.deleteDoc
										val openRow =
											ViewBindings.findChildViewById(root, R.id.deleteDoc) as AppCompatTextView?
										if (openRow != null) {
											missingId = R.id.openDocInfo
											val deleteRow =
												ViewBindings.findChildViewById(root, R.id.openDocInfo) as AppCompatTextView?
											if (deleteRow != null) {
												missingId = R.id.openWithOther
												val titleText =
													ViewBindings.findChildViewById(root, R.id.openWithOther) as AppCompatTextView?
												if (titleText != null) {
													missingId = R.id.renameDoc
													val shareRow =
														ViewBindings.findChildViewById(root, R.id.renameDoc) as AppCompatTextView?
													if (shareRow != null) {
														missingId = R.id.shareDoc
														val printRow =
															ViewBindings.findChildViewById(root, R.id.shareDoc) as AppCompatTextView?
														if (printRow != null) {
															missingId = R.id.openWithSplit
															val renameRow =
																ViewBindings.findChildViewById(root, R.id.openWithSplit) as AppCompatTextView?
															if (renameRow != null) {
																missingId = R.id.dividerView
																val dividerView =
																	ViewBindings.findChildViewById<View>(root, R.id.dividerView)
																if (dividerView != null) {
																	return FileActionBinding(
																		root as LinearLayout, viewPdfRow, infoRow,
																		moveRow, extraRow, detailsRow, convertRow,
																		wordRow, pdfOnlyRow, openRow, deleteRow,
																		titleText, shareRow, printRow, renameRow,
																		dividerView
																	)
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup returned null; getResourceName turns the int ID into its
		// readable package:type/name form for the message.
		val resourceName = root.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	/**
	 * All nine clickable rows share this dialog as their listener, so onClick tells them apart
	 * only by view ID.
	 */
	override fun bindView(rootView: View) {
		(binding as FileActionBinding?)?.let { binding ->
			binding.deleteRow.setOnClickListener(this)
			binding.openRow.setOnClickListener(this)
			binding.shareRow.setOnClickListener(this)
			binding.printRow.setOnClickListener(this)
			binding.renameRow.setOnClickListener(this)
			binding.titleText.setOnClickListener(this)
			binding.wordRow.setOnClickListener(this)
			binding.convertRow.setOnClickListener(this)
			binding.pdfOnlyRow.setOnClickListener(this)
			// For PDFs in compact mode, pdfOnlyRow and viewPdfRow are shown and nine other views
			// are hidden. In non-compact mode the rename, details, title and move rows are shown,
			// and pdfOnlyRow and viewPdfRow are hidden again, overriding the two lines just above.
			// For other types these views keep the layout's visibility.
			if (fileType == FileType.PDF) {
				binding.pdfOnlyRow.visibility = View.VISIBLE
				binding.viewPdfRow.visibility = View.VISIBLE
				if (compact) {
					binding.openRow.visibility = View.GONE
					binding.dividerView.visibility = View.GONE
					binding.titleText.visibility = View.GONE
					binding.moveRow.visibility = View.GONE
					binding.renameRow.visibility = View.GONE
					binding.detailsRow.visibility = View.GONE
					binding.shareRow.visibility = View.GONE
					binding.extraRow.visibility = View.GONE
					binding.convertRow.visibility = View.GONE
				} else {
					binding.renameRow.visibility = View.VISIBLE
					binding.detailsRow.visibility = View.VISIBLE
					binding.titleText.visibility = View.VISIBLE
					binding.moveRow.visibility = View.VISIBLE
					binding.pdfOnlyRow.visibility = View.GONE
					binding.viewPdfRow.visibility = View.GONE
				}
				// The title row's label is set only for PDFs: txt_view when useAltLabel is true,
				// otherwise txt_open; a null context clears the text.
				binding.titleText.text = context?.getString(
					if (useAltLabel) R.string.txt_view else R.string.txt_open
				)
			}
			// wordRow stays visible only for WORD files; a null fileType hides it as well.
			if (fileType != FileType.WORD) {
				binding.wordRow.visibility = View.GONE
			}
			binding.infoRow.apply {
				iconFiles.setImageResource(FileOpener.getDocTypeIconRes(fileType))
				title.text = fileName
				// fileSize is passed to the formatter that FileOpener.createDateFormat returns,
				// and the result is shown in homeItemTitle.
				homeItemTitle.text = FileOpener.createDateFormat(rootView.context).format(fileSize)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Saved state means the framework re-created the dialog through the no-argument
		// constructor, so the listener is gone; the dialog closes instead of showing rows that
		// report to no one.
		if (savedInstanceState != null || clickListener == null) {
			dismiss()
		}
	}

	override fun onClick(view: View?) {
		if (view != null) {
			// The view ID takes the place of the usual button index in
			// DialogInterface.OnClickListener, so listeners compare it with the row IDs.
			clickListener?.onClick(dialog, view.id)
		}
	}
}
