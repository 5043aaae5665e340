/*
 * Drives an SMS payment screen as a small state machine over states 0 to 5 (intro, processing,
 * success, failure, idle, already bought). selectItem must run first: it loads the item's
 * persisted message count, wraps the item's texts to the content width and enters the intro state.
 * onConfirm moves to processing, and the next process() tick calls the billing SDK and routes to
 * success, back to intro, or failure. render and drawLines paint whichever line array setState
 * last chose, scrolled by scrollOffset, with tickCounter bobbing the scroll arrows; reset drops
 * texts and listener and returns to idle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import billing.sdk.SmsBilling;

/**
 * SMS Purchase Menu - displays scrollable SMS payment interface
 */
public final class SmsPurchaseMenu
{
    // Display dimensions
    private int paddingX = 5;
    private int paddingY = 5;
    private int contentWidth;
    private int contentHeight;
    /**
     * Number of 22-pixel text rows that fit in contentHeight; drawLines never draws more rows than
     * this.
     */
    int linesPerPage;
    /**
     * Advanced by process() and added to the scroll arrows' y, so the arrows move by up to 4
     * pixels.
     */
    private byte tickCounter;
    
    // State management
    int state;
    /**
     * Successful sends recorded for the current item, persisted under purchaseKey; the item counts
     * as bought once this exceeds maxCount.
     */
    private int sentCount;
    private int maxCount;
    private String purchaseKey;
    
    // Text content arrays
    private String[] introLines;
    private String[] successLines;
    private String[] failLines;
    /**
     * Points at one of the wrapped arrays, or is null in states 1, 4 and 5; drawLines skips
     * drawing when it is null.
     */
    String[] currentLines;
    int scrollOffset;
    
    // Callback and references
    private ActionHandler listener;
    private GameScreen owner;
    private String channelCode;
    private String customerService;
    private int feePerMessage;
    private String description;
    private String itemCode;
    private int sendParam;

    public SmsPurchaseMenu(GameScreen gameScreen)
    {
        this.owner = gameScreen;
        
        // Calculate display dimensions
        contentWidth = owner.screenWidth - (paddingX << 1);
        // The 44 pixels leave room below the text for the scroll arrow and soft keys; e.g. a
        // 240x320 screen gives width 230, height 320-10-44=266 and 266/22=12 lines per page.
        contentHeight = owner.screenHeight - (paddingY << 1) - 44;
        linesPerPage = contentHeight / 22;
        
        // Read channel data from the bundled text resource
        String locationData = owner.util.readText("/yicha.txt");
        // The resource must contain a '|', because indexOf returns -1 without one and substring(0,
        // -1) throws; channelCode is everything after the first '|'.
        int delimiterIndex = locationData.indexOf('|');
        locationData.substring(0, delimiterIndex);
        channelCode = locationData.substring(delimiterIndex + 1);
        
        // Starts idle, showing only the full-screen fill with blank soft keys, until selectItem is
        // called.
        setState(4);
        customerService = owner.servicePhone;
        
        feePerMessage = 2;  // 2 yuan per SMS
        channelCode.equals(String.valueOf(106678881));  // Check for specific channel (result unused)
    }

    /**
     * Select item and show purchase confirmation
     */
    public final void selectItem(int index, ActionHandler handler)
    {
        purchaseKey = PurchaseConfig.purchaseInfo[index][0];
        // The count is persisted per item key, so progress on a multi-message purchase survives
        // closing the menu.
        sentCount = MathUtil.loadInt(purchaseKey, 1);
        
        int totalCost = PurchaseConfig.purchaseFlags[index][0];
        // With a price of 2 and a fee of 2 per message, maxCount is 1; if the stored count is 1,
        // one successful send makes it 2, which exceeds 1 and completes the purchase.
        maxCount = totalCost / feePerMessage;
        
        // Only a count already past the limit reaches this branch: item 0 (one-time) goes to state
        // 5, while repeatable items have their stored count rewound to 1 so they can be bought
        // again.
        if (sentCount > maxCount)
        {
            int purchaseType = PurchaseConfig.purchaseFlags[index][1];
            
            if (purchaseType == 0)
            {
                setState(5);  // Already purchased (permanent)
            }
            else
            {
                // Repeatable purchase - reset send count
                MathUtil.saveInt(1, purchaseKey);
                sentCount = 1;
            }
        }
        
        description = PurchaseConfig.purchaseDescriptions[index][0];
        // Two-digit code from the 1-based item number, e.g. index 2 gives "03"; process passes it
        // to the billing SDK.
        itemCode = new StringBuffer()
            .append("0")
            .append(index + 1)
            .toString();
        sendParam = 20;
        
        // Fee notice text (built but unused)
        new StringBuffer()
            .append("信息费")
            .append(feePerMessage)
            .append("元/条，（共需发送")
            .append(maxCount)
            .append("条，共")
            .append(totalCost)
            .append("元，不含通讯费）客服电话")
            .append(customerService)
            .toString();
        
        // Prepare text content lines
        String suffix = "";
        // Each text is split into lines no wider than contentWidth, so drawLines can draw them one
        // per 22-pixel row.
        introLines = MathUtil.wrapText(
            new StringBuffer()
                .append(PurchaseConfig.purchaseInfo[index][1])
                .append(suffix)
                .toString(),
            FontHolder.font,
            contentWidth
        );
        
        successLines = MathUtil.wrapText(
            PurchaseConfig.purchaseInfo[index][2],
            FontHolder.font,
            contentWidth
        );
        
        failLines = MathUtil.wrapText(
            "购买失败，如果不是您主动取消，可能原因如下：并非中国移动用户，电话卡已经过期，余额不足，信号不足，其它原因。",
            FontHolder.font,
            contentWidth
        );
        
        // Entering state 0 points currentLines at the intro text just wrapped and sets the
        // confirm/cancel soft keys; the listener is kept for process() to call on completion.
        setState(0);
        listener = handler;
    }

    /**
     * Returns true once the full-access purchase (item 0) has been completed
     */
    public final boolean canPurchase(int index)
    {
        boolean available = false;
        
        // Works on item 0's key and price whatever index is passed, so the result only reflects
        // whether the full-access purchase has been completed.
        String key = PurchaseConfig.purchaseInfo[0][0];
        int tempCount = MathUtil.loadInt(key, 1);
        int totalCost = PurchaseConfig.purchaseFlags[0][0];
        int limit = totalCost / feePerMessage;
        
        if (tempCount > limit)
        {
            available = true;
        }
        
        return available;
    }

    /**
     * Render the purchase menu
     */
    public final void render(Graphics g)
    {
        // The whole screen is repainted on every call, so each state only has to draw its own
        // content.
        owner.util.fillRect(g, 0, 0, 0, owner.screenWidth, owner.screenHeight);
        
        int offsetY;
        int offsetX;
        
        switch (state)
        {
            case 0:  // Intro/Prompt state
                offsetX = paddingX;
                offsetY = paddingY;
                drawLines(g, offsetX, offsetY);
                break;
                
            case 1:  // Processing state
                // Draws a blank string centred horizontally, in the 22-pixel row at the vertical
                // middle of the screen.
                MathUtil.drawString(g, FontHolder.font, "  ", 0xFF, 
                    owner.screenWidth >> 1, 
                    (owner.screenHeight - 22) >> 1, 
                    Graphics.TOP | Graphics.HCENTER);
                break;
                
            case 2:  // Success state
                offsetX = paddingX;
                offsetY = paddingY;
                drawLines(g, offsetX, offsetY);
                break;
                
            case 3:  // Failure state
                offsetX = paddingX;
                offsetY = paddingY;
                drawLines(g, offsetX, offsetY);
                break;
                
            case 4:  // End state
                break;
                
            case 5:  // Already subscribed state
                MathUtil.drawString(g, FontHolder.font, "已经开通成功",
                    0xFFFFFF,
                    owner.screenWidth >> 1,
                    (owner.screenHeight - 22) >> 1,
                    Graphics.TOP | Graphics.HCENTER);
                break;
        }
    }

    /**
     * Draw scrollable text lines
     */
    private void drawLines(Graphics g, int startX, int startY)
    {
        if (currentLines != null)
        {
            int visibleLines = linesPerPage;
            
            // Both bounds keep i within the page and the array; the inner check then drops rows
            // whose scrolled index runs past the end.
            for (int i = 0; i < visibleLines && i < currentLines.length; i++)
            {
                int lineIndex = i + scrollOffset;
                
                if (lineIndex < currentLines.length)
                {
                    MathUtil.drawString(
                        g,
                        FontHolder.font,
                        currentLines[lineIndex],
                        0xFFFFFF,
                        startX,
                        startY + (i * 22),
                        Graphics.TOP | Graphics.LEFT
                    );
                }
            }
            
            int scrollIndicatorY;
            
            // Top scroll indicator
            if (scrollOffset > 0)
            {
                // Up-pointing arrow above the first row, shown only when lines are hidden above;
                // subtracting tickCounter makes it bob upward.
                scrollIndicatorY = startY - tickCounter;
                MathUtil.fillTriangle(
                    g,
                    (owner.screenWidth / 2) - 3,
                    scrollIndicatorY,
                    (owner.screenWidth / 2) + 3,
                    scrollIndicatorY,
                    owner.screenWidth / 2,
                    scrollIndicatorY - 4,
                    0xFFFF00
                );
            }
            
            // Bottom scroll indicator
            scrollIndicatorY = startY + (linesPerPage * 22) + tickCounter;
            // Shown only while lines remain below the page, e.g. 15 lines with 12 per page show it
            // at offset 0 but not at offset 3, since 3+12 is not less than 15.
            if (scrollOffset + linesPerPage < currentLines.length)
            {
                MathUtil.fillTriangle(
                    g,
                    (owner.screenWidth / 2) - 3,
                    scrollIndicatorY,
                    (owner.screenWidth / 2) + 3,
                    scrollIndicatorY,
                    owner.screenWidth / 2,
                    scrollIndicatorY + 4,
                    0xFFFF00
                );
            }
        }
    }

    /**
     * Transition to new state
     */
    private void setState(int newState)
    {
        // Every state change starts the new text at its first line.
        scrollOffset = 0;
        state = newState;
        
        switch (newState)
        {
            case 0:  // Intro state
                currentLines = introLines;
                owner.setSoftKeys("确定", "取消");
                break;
                
            case 1:  // Processing state
                currentLines = null;
                owner.setSoftKeys("", "");
                break;
                
            case 2:  // Success state
                currentLines = successLines;
                owner.setSoftKeys("确定", "");
                break;
                
            case 3:  // Failure state
                currentLines = failLines;
                owner.setSoftKeys("", "返回");
                break;
                
            case 4:  // End state
                currentLines = null;
                owner.setSoftKeys("", "");
                break;
                
            case 5:  // Already subscribed
                currentLines = null;
                owner.setSoftKeys("", "返回");
                break;
        }
    }

    /**
     * Main process loop - handles the payment request
     */
    public final void process()
    {
        // Animation counter cycles 0..4
        if (tickCounter++ > 3)
        {
            tickCounter = 0;
        }
        
        // The billing call is made from the tick loop, not from onConfirm, so the processing state
        // is entered first and handled on the next tick.
        if (state == 1)  // Processing state
        {
            // Request payment through the billing SDK
            boolean sent = SmsBilling.requestPayment(
                AppMIDlet.instance,
                AppMIDlet.instance.gameCanvas,
                description,
                "228",
                "03",
                itemCode,
                "01",
                sendParam
            );
            
            // A true result maps to 78 and false to 2; only 78 is treated as a successful payment.
            byte result = sent ? (byte)78 : (byte)2;
            
            if (result == 78)
            {
                // Payment succeeded
                SmsBilling.setItemStatus(itemCode, 0);
                // The count is incremented and saved before deciding the next state, so a
                // completed send is recorded even if the menu is closed afterwards.
                sentCount++;
                MathUtil.saveInt(sentCount, purchaseKey);
                
                if (sentCount > maxCount)
                {
                    // All payments complete
                    if (listener != null)
                    {
                        // The listener is called with a null first argument and the owner screen,
                        // before the success text is shown.
                        listener.run(null, owner);
                    }
                    setState(2);  // Success state
                }
                else
                {
                    // More payments needed
                    setState(0);  // Back to intro
                }
            }
            else
            {
                // Payment failed
                setState(3);  // Failure state
            }
        }
    }

    /**
     * Handle confirm button (确定)
     */
    public final void onConfirm()
    {
        // States 3, 4 and 5 fall through unhandled, so confirm does nothing there and only
        // onCancel can leave failure or already-bought.
        switch (state)
        {
            case 0:  // Intro - start purchase
                setState(1);
                break;
                
            case 1:  // Processing - ignore
                break;
                
            case 2:  // Success - close menu
                reset();
                break;
        }
    }

    /**
     * Handle cancel button (取消/返回)
     */
    public final void onCancel()
    {
        // Cancel closes the menu from intro, failure and already-bought; processing, success and
        // idle ignore it, so success can only be closed with confirm.
        switch (state)
        {
            case 0:  // Intro - cancel
                reset();
                break;
                
            case 1:  // Processing - ignore
                break;
                
            case 2:  // Success - ignore
                break;
                
            case 3:  // Failure - close
                reset();
                break;
                
            case 4:  // End - ignore
                break;
                
            case 5:  // Already subscribed - close
                reset();
                break;
        }
    }

    /**
     * Reset menu state
     */
    private void reset()
    {
        // Dropping the texts and listener means selectItem must run again before the menu can be
        // shown for another purchase.
        currentLines = null;
        introLines = null;
        successLines = null;
        failLines = null;
        listener = null;
        setState(4);
    }
}
