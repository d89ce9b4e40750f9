/*
 * Maps command names to task objects and hands out the right one for each request. Three extra
 * tables override the general one by node type. Page and web-control nodes use only the web table,
 * while JS dialog and JS dialog control nodes try their own table first and then fall back to the
 * general one. Each table holds one task instance per command, so each dispatch of a command
 * resets and reuses the same object through start. A command with no handler gets a new NoOpTask.
 */
package com.welvitro.testing;

import java.util.HashMap;

public class CommandRegistry {

	/**
	 * General handlers keyed by command string, and the fallback for both JS dialog node types and
	 * for any node type that dispatch does not single out.
	 */
	private HashMap handlers;
	/**
	 * Used alone for NT_PAGE and NT_WEBCTRL nodes; a command missing here does not fall back to
	 * the general table.
	 */
	private HashMap webHandlers;
	/**
	 * Checked first for NT_JSDIALOG; it holds GET_CHILDS plus the two JS property commands.
	 */
	private HashMap jsDialogHandlers;
	/**
	 * Checked first for NT_JSDialogCtrl. It has no GET_CHILDS entry, so that command falls back to
	 * NodeTreeCommand from the general table.
	 */
	private HashMap jsDialogCtrlHandlers;
	/**
	 * Passed to each task's start; TaskBase sends answers through it, and NoOpTask reads its
	 * version.
	 */
	private AgentChannel dispatcher;

	public CommandRegistry(AgentChannel dispatcher) {
		this.dispatcher = dispatcher;
		// The tables are filled once here, and dispatch only reads them.
		registerHandlers();
	}

	private void registerHandlers() {
		handlers = new HashMap();
		handlers.put(GET_APPLICATION_ID, new GetHandleCountCommand());
		handlers.put(GET_VIEW_SCREEN_RECT, new ViewRectTask());
		handlers.put(GET_FIELDS, new FieldsCommand());
		handlers.put(GET_CHILDS, new NodeTreeCommand());
		handlers.put(TOUCH, new TapCommand());
		handlers.put(DRAG_VIEW, new SwipeCommand());
		handlers.put(TYPE_HIERARCHY, new TypeHierarchyTask());
		handlers.put(GET_TYPE_INFO, new TypeInfoTask());
		handlers.put(MAKE_VISIBLE, new CheckVisibleCommand());
		handlers.put(HIT_TEST, new HitTestTask());
		handlers.put(GET_CHILD_UNDER_XY, new ViewIndexCommand());
		handlers.put(GET_PROPERTY, new PropertyTask());
		handlers.put(GET_OBJECT_AT_POINT, new ObjectAtPointTask());
		handlers.put(CHECK_MEMBER_EXISTS, new FindMemberCommand());
		handlers.put(GET_GROUP_TEXT, new ViewTextCommand());
		handlers.put(GET_SYSTEM_TIME, new SystemTimeTask());
		handlers.put(GET_CALENDAR_DATE, new DatePickerCommand());
        handlers.put(GET_ARRAY_LENGTH, new ArrayLengthCommand());
        handlers.put(GET_ARRAY_ELEMENTS, new ArrayElementsCommand());
		handlers.put(SET_ARRAY_ELEMENT, new SetArrayElementCommand());
		handlers.put(GET_CURRENT_ACTIVITY, new ActivityNameCommand());
		handlers.put(GET_APK_NAME, new AppLabelCommand());
		handlers.put(RESTART_PROCESS, new ClearAppCacheCommand());
		handlers.put(GET_SYNTHETIC_INTF_UIDS, new ViewUuidsTask());
		handlers.put(MODE_MANAGE, new PlaybackControlTask());
		handlers.put(GET_DEFAULT_NAME_MAPPING_INFO, new DefaultPropertyCommand());
		handlers.put(GET_NATIVE_PROCESS_ID, new ProcessIdCommand());
		handlers.put(EVENT_CONTROL, new WaitControlCommand());
		handlers.put(INVOKE_METHOD, new InvokeMethodTask());
		handlers.put(SET_FIELD_VAL, new SetFieldCommand());
		handlers.put(GET_OBJ_TYPES, new ObjectTypesTask());
	    handlers.put(LOAD_URL, new LoadUrlTask());
	    handlers.put(HIDE_KEYBOARD, new HideKeyboardTask());
		
		webHandlers = new HashMap();
		// Several command names are reused here with web-specific tasks; for example, GET_PROPERTY
		// on a page node reaches GetValueCommand, not PropertyTask.
		webHandlers.put(GET_CHILDS, new PageSourceCommand());
		webHandlers.put(GET_VIEW_SCREEN_RECT, new GetBoundsCommand());
		webHandlers.put(GET_PROPERTY, new GetValueCommand());
		webHandlers.put(INVOKE_EXPRESSION, new SelectorCommand());
		webHandlers.put(MAKE_VISIBLE, new IsPointVisibleCommand());
		webHandlers.put(REQUEST_FOCUS, new IsCheckedCommand());
		webHandlers.put(HIT_TEST, new ContainsPointCommand());
		webHandlers.put(GET_WEB_CTRL_DOM_VALUE, new GetAttributeCommand());
		webHandlers.put(SET_WEB_CTRL_DOM_VALUE, new MatchAttributeCommand());
		webHandlers.put(GET_DOM_OPTION_PROP, new GetSelectOptionCommand());
		webHandlers.put(GET_SYNTHETIC_INTF_UIDS, new GetUuidsCommand());
		webHandlers.put(GET_DEFAULT_NAME_MAPPING_INFO, new GetElementPropertyCommand());

        webHandlers.put(GET_WEB_VIEW_PAGE_PICTURE, new CaptureCommand());

        jsDialogHandlers = new HashMap();
		jsDialogHandlers.put(GET_CHILDS, new GetChildrenXmlCommand());
		jsDialogHandlers.put(GET_JS_PROPERTY, new GetNodeValueCommand());
		jsDialogHandlers.put(GET_JS_DEFAULT_NAME_MAPPING_INFO, new GetPropertyCommand());

		jsDialogCtrlHandlers = new HashMap();
		// This is a separate GetNodeValueCommand instance from the one in the dialog table, so the
		// two node types never share that task object.
		jsDialogCtrlHandlers.put(GET_JS_PROPERTY, new GetNodeValueCommand());
		jsDialogCtrlHandlers.put(GET_JS_DEFAULT_NAME_MAPPING_INFO, new GetPropertyCommand());
	}

	/**
	 * Prepares the task but does not run it. start resets the task with the channel, request and
	 * code, and the caller must run the returned Runnable, whose run sends the answer tagged with
	 * requestCode.
	 */
	public Runnable dispatch(TaskRequest request, int requestCode) {
		TaskBase executor = null;
		if ((request.nodeType == NodeType.NT_PAGE) 
			|| (request.nodeType == NodeType.NT_WEBCTRL)) {
			executor = (TaskBase) webHandlers.get(request.command);
		} else if (request.nodeType == NodeType.NT_JSDIALOG) {
			executor = (TaskBase) jsDialogHandlers.get(request.command);
			// Example: an NT_JSDIALOG request for getProperty misses this table and falls back to
			// PropertyTask from the general table.
			if (executor == null) {
				executor = (TaskBase) handlers.get(request.command);
			}
		} else if (request.nodeType == NodeType.NT_JSDialogCtrl) {
			executor = (TaskBase) jsDialogCtrlHandlers.get(request.command);
			if (executor == null) {
				executor = (TaskBase) handlers.get(request.command);
			}
		} else {
			executor = (TaskBase) handlers.get(request.command);
		}
		if (executor == null) {
			// Unknown commands, such as Touch sent for a page node, are answered by NoOpTask,
			// which replies with the dispatcher's version text.
			executor = new NoOpTask();
		}
		executor.start(dispatcher, request, requestCode);
		return executor;
	}

	/**
	 * Lookups compare request.command against these values with String.equals through the HashMap,
	 * so case and spelling must equal the incoming command exactly.
	 */
	public static final String GET_APPLICATION_ID = "GetApplicationId";
	public static final String MAKE_VISIBLE = "MakeVisible";
	private static final String GET_FIELDS = "GetFields";
	public static final String GET_VIEW_SCREEN_RECT = "GetViewScreenRect";
	public static final String GET_CHILDS = "GetChilds";
	private static final String TOUCH = "Touch";
	private static final String DRAG_VIEW = "DragView";
	public static final String HIT_TEST = "HitTest";
	private static final String SET_FIELD_VAL = "SetFieldVal";
	private static final String INVOKE_METHOD = "InvokeMethod";
	public static final String GET_OBJECT_AT_POINT = "GetObjectAtPoint";
	public static final String GET_CHILD_UNDER_XY = "GetChildUnderXY";
	public static final String TYPE_HIERARCHY = "TypeHierarhy";
	public static final String GET_NATIVE_PROCESS_ID = "GetNativeProcessId";
	public static final String GET_TYPE_INFO = "GetTypeInfo";
	public static final String CHECK_MEMBER_EXISTS = "CheckMemberExists";
	public static final String GET_GROUP_TEXT = "GetGroupText";
	public static final String GET_SYSTEM_TIME = "GetSystemTime";
	public static final String GET_CALENDAR_DATE = "GetCalendarDate";
	public static final String GET_APK_NAME = "GetApkName";
	public static final String GET_ARRAY_LENGTH = "GetArrayLength";
    public static final String GET_ARRAY_ELEMENTS = "GetArrayElements";
	public static final String SET_ARRAY_ELEMENT = "SetArrayElement";
	public static final String RESTART_PROCESS = "RestartProcess";
	public static final String GET_SYNTHETIC_INTF_UIDS = "GetSynteticInrfUIDS";
	public static final String EVENT_CONTROL = "eventControl";
	public static final String MODE_MANAGE = "mode_manage";
	public static final String GET_OBJ_TYPES = "getObjTypes";
	public static final String INVOKE_EXPRESSION = "invokeExpression";
	public static final String REQUEST_FOCUS = "RequestFocus";
	public static final String GET_WEB_CTRL_DOM_VALUE = "GetWebCtrlDOMValueTask";
	public static final String SET_WEB_CTRL_DOM_VALUE = "SetWebCtrlDOMValueTask";
	public static final String GET_DOM_OPTION_PROP = "GetDOMOptionPropTask";
	public static final String GET_WEB_VIEW_PAGE_PICTURE = "GetWebViewPagePictureTask";
	public static final String LOAD_URL = "LoadUrlTask";
	public static final String HIDE_KEYBOARD = "HideKeyboard";
	public static final String GET_PROPERTY = "getProperty";
	public static final String GET_DEFAULT_NAME_MAPPING_INFO = "getDefaultNameMappingInfo";
	//JS dialog request commands
	public static final String GET_JS_PROPERTY = "get_JSProperty";
	public static final String GET_JS_DEFAULT_NAME_MAPPING_INFO = "getJSDefaultNameMappingInfo";
	public static final String GET_CURRENT_ACTIVITY = "GetCurrentActivity";
}
