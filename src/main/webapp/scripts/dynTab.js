// Places the tab strip named tabstripName in its place holder and scrolls it with the arrow
// buttons when the tabs do not fit (moveViewableRect).
var tabOffset = 0;
function placeTabs() {
  var inner = document.getElementById(tabstripName + '_divInterno');
  var holder = document.getElementById(tabstripName + '_tabsPlaceHolder');
  if (!inner || !holder) return;
  inner.style.position = 'relative';
  holder.appendChild(inner);
  inner.style.width = holder.clientWidth + 'px';
  var table = inner.getElementsByTagName('table')[0];
  var scroll = table && table.scrollWidth > holder.clientWidth;
  document.getElementById(tabstripName + '_tabLeftButton').style.visibility = scroll ? 'visible' : 'hidden';
  document.getElementById(tabstripName + '_tabRightButton').style.visibility = scroll ? 'visible' : 'hidden';
}
function moveViewableRect(delta) {
  var inner = document.getElementById(tabstripName + '_divInterno');
  tabOffset = Math.max(0, tabOffset + delta);
  inner.scrollLeft = tabOffset;
}
placeTabs();
